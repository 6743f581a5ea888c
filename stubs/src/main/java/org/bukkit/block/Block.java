// Stand-in for the Bukkit API (no registry serves it): a view of one block of an in-memory world.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {
	private final World world;
	private final int x, y, z;

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() { return world; }
	public int getX() { return x; }
	public int getY() { return y; }
	public int getZ() { return z; }

	public Location getLocation() {
		return new Location(world, x, y, z);
	}

	public int getTypeId() {
		return world.getTypeIdAt(x, y, z);
	}

	public byte getData() {
		return world.getDataAt(x, y, z);
	}

	public Material getType() {
		return Material.getMaterial(getTypeId());
	}

	public void setTypeId(int id) {
		world.setBlockAt(x, y, z, id, 0);
	}

	public void setTypeIdAndData(int id, byte data, boolean applyPhysics) {
		world.setBlockAt(x, y, z, id, data);
	}

	public BlockState getState() {
		Material type = getType();
		if (type == Material.SIGN_POST || type == Material.WALL_SIGN) {
			return new Sign(this, world.getSignLines(x, y, z).clone());
		}
		return new BlockState(this);
	}

	/** Breaks the block; the stand-in drops no item. */
	public boolean breakNaturally() {
		world.setBlockAt(x, y, z, 0, 0);
		return true;
	}
}
