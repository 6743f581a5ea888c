// Stand-in for the Bukkit API (no registry serves it): an online player with a location, view,
// inventory, health and op flag, who records the messages and block changes the server sends.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.PlayerInventory;

public class Player extends Entity implements CommandSender {
	private final Server server;
	private final String name;
	private Location location;
	private boolean op;
	private double health = 20;
	private final PlayerInventory inventory = new PlayerInventory();
	private final List<String> messages = new ArrayList<String>();
	private final Map<String, int[]> blockChanges = new LinkedHashMap<String, int[]>();
	private int blockChangesSent;

	public Player(Server server, String name, Location location, boolean op) {
		this.server = server;
		this.name = name;
		this.location = location;
		this.op = op;
	}

	public String getName() { return name; }
	public String getDisplayName() { return name; }
	public Server getServer() { return server; }
	public World getWorld() { return location.getWorld(); }
	public Location getLocation() { return location.clone(); }
	public PlayerInventory getInventory() { return inventory; }
	public boolean isOp() { return op; }
	public double getHealth() { return health; }
	public void setHealth(double health) { this.health = health; }

	public void sendMessage(String message) {
		messages.add(message);
	}

	/** What this player was sent, oldest first. */
	public List<String> getMessages() {
		return messages;
	}

	public void sendBlockChange(Location loc, int id, byte data) {
		blockChanges.put(key(loc), new int[] { id, data });
		blockChangesSent++;
	}

	/** The block id this player's client shows: the last block change sent there, else the real block. */
	public int getSeenTypeId(Location loc) {
		int[] change = blockChanges.get(key(loc));
		return change != null ? change[0] : loc.getBlock().getTypeId();
	}

	/** How many block changes this player was sent in all. */
	public int getBlockChangesSent() {
		return blockChangesSent;
	}

	public void forgetBlockChange(Location loc) {
		blockChanges.remove(key(loc));
	}

	private static String key(Location loc) {
		return loc.getWorld().getName() + "," + loc.getBlockX() + "," + loc.getBlockY() + "," + loc.getBlockZ();
	}

	/** Moves the player, as the server does, through a teleport event that listeners may change. */
	public boolean teleport(Location to) {
		PlayerTeleportEvent event = new PlayerTeleportEvent(this, getLocation(), to);
		server.getPluginManager().callEvent(event);
		if (!event.isCancelled()) {
			location = event.getTo().clone();
		}
		return !event.isCancelled();
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	/** The first solid block along the line of sight, or the last block looked at. */
	public Block getTargetBlock(Set<Byte> transparent, int maxDistance) {
		double yaw = Math.toRadians(location.getYaw()), pitch = Math.toRadians(location.getPitch());
		double dx = -Math.sin(yaw) * Math.cos(pitch), dy = -Math.sin(pitch), dz = Math.cos(yaw) * Math.cos(pitch);
		double x = location.getX(), y = location.getY() + 1.62, z = location.getZ();
		Block block = null;
		for (double d = 0; d <= maxDistance; d += 0.1) {
			block = getWorld().getBlockAt((int) Math.floor(x + dx * d), (int) Math.floor(y + dy * d), (int) Math.floor(z + dz * d));
			if (block.getTypeId() != 0) {
				break;
			}
		}
		return block;
	}

	/** A line typed in chat: a command when it starts with a slash. */
	public void chat(String message) {
		if (message.startsWith("/")) {
			server.dispatchCommand(this, message.substring(1));
		} else {
			for (Player p : server.getOnlinePlayers()) {
				p.sendMessage("<" + name + "> " + message);
			}
		}
	}
}
