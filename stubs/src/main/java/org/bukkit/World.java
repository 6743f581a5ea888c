// Stand-in for the Bukkit API (no registry serves it): an in-memory world of block ids and data.
// Below y 64 it is stone, above it air; lightning sets netherrack alight and hurts players near it.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockIgniteEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.util.Vector;

public class World {
	private final String name;
	private final Server server;
	private final Map<String, int[]> blocks = new HashMap<String, int[]>();
	private final Map<String, String[]> signs = new HashMap<String, String[]>();
	private final List<Arrow> arrows = new ArrayList<Arrow>();

	public World(Server server, String name) {
		this.server = server;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Block getBlockAt(int x, int y, int z) {
		return new Block(this, x, y, z);
	}

	public int getTypeIdAt(int x, int y, int z) {
		int[] b = blocks.get(x + "," + y + "," + z);
		// Blocks never set read as stone below y 64 and air from 64 up in this stub, while a real
		// Bukkit world returns the blocks its generator made.
		return b != null ? b[0] : (y < 64 ? Material.STONE.getId() : 0);
	}

	public byte getDataAt(int x, int y, int z) {
		int[] b = blocks.get(x + "," + y + "," + z);
		return b != null ? (byte) b[1] : 0;
	}

	/** Sets a real block; every client now sees it, so earlier fake block changes there are gone. */
	public void setBlockAt(int x, int y, int z, int id, int data) {
		String key = x + "," + y + "," + z;
		blocks.put(key, new int[] { id, data });
		signs.remove(key);
		for (Player p : server.getOnlinePlayers()) {
			p.forgetBlockChange(new Location(this, x, y, z));
		}
	}

	public String[] getSignLines(int x, int y, int z) {
		String key = x + "," + y + "," + z;
		if (!signs.containsKey(key)) {
			signs.put(key, new String[] { "", "", "", "" });
		}
		return signs.get(key);
	}

	public void strikeLightning(Location loc) {
		Block block = loc.getBlock();
		Block above = getBlockAt(block.getX(), block.getY() + 1, block.getZ());
		if (block.getType() == Material.NETHERRACK && above.getType() == Material.AIR) {
			BlockIgniteEvent ignite = new BlockIgniteEvent(block);
			server.getPluginManager().callEvent(ignite);
			if (!ignite.isCancelled()) {
				above.setTypeId(Material.FIRE.getId());
			}
		}
		for (Player p : new ArrayList<Player>(server.getOnlinePlayers())) {
			Location pl = p.getLocation();
			if (pl.getWorld() == this && Math.abs(pl.getX() - loc.getX()) < 3 && Math.abs(pl.getZ() - loc.getZ()) < 3 && Math.abs(pl.getY() - loc.getY()) < 6) {
				EntityDamageEvent damage = new EntityDamageEvent(p, DamageCause.LIGHTNING, 5);
				server.getPluginManager().callEvent(damage);
				if (!damage.isCancelled()) {
					p.setHealth(Math.max(0, p.getHealth() - 5));
				}
			}
		}
	}

	/**
	 * This stub only records the arrow and ignores the location, velocity, speed and spread, while
	 * Bukkit spawns the arrow at that location, moving along that velocity.
	 */
	public Arrow spawnArrow(Location loc, Vector velocity, float speed, float spread) {
		Arrow arrow = new Arrow(this);
		arrows.add(arrow);
		return arrow;
	}

	public List<Arrow> getArrows() {
		return arrows;
	}
}
