// Stand-in for the Bukkit API (no registry serves it): an arrow shot into a world.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

public class Arrow extends Entity {
	private final World world;
	private final Location location;

	public Arrow(World world, Location location) {
		this.world = world;
		this.location = location;
	}

	public Location getLocation() {
		return location;
	}

	public void remove() {
		world.getArrows().remove(this);
	}
}
