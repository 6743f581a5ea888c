// Stand-in for the Bukkit API (no registry serves it): the block and item types the plug-in and the host use, by id.
package org.bukkit;

public enum Material {
	AIR(0), STONE(1), DIRT(3), WOOD(5), GLASS(20), LAPIS_BLOCK(22), FIRE(51), SIGN_POST(63), WALL_SIGN(68),
	NETHERRACK(87), DIODE_BLOCK_OFF(93), DIODE_BLOCK_ON(94), SIGN(323), BONE(352), DIODE(356);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public static Material getMaterial(int id) {
		for (Material m : values()) {
			if (m.id == id) {
				return m;
			}
		}
		return null;
	}
}
