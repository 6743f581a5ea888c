// Stand-in for the Bukkit API (no registry serves it): an arrow shot into a world.
package org.bukkit.entity;

import org.bukkit.World;

public class Arrow extends Entity {
	private final World world;

	public Arrow(World world) {
		this.world = world;
	}

	public void remove() {
		world.getArrows().remove(this);
	}
}
