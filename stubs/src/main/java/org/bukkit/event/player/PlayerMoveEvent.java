// Stand-in for the Bukkit API (no registry serves it): a player moving; listeners may change where to.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class PlayerMoveEvent extends PlayerEvent {
	private Location from;
	private Location to;

	public PlayerMoveEvent(Player player, Location from, Location to) {
		super(player);
		this.from = from;
		this.to = to;
	}

	public Location getFrom() { return from; }
	public Location getTo() { return to; }
	public void setFrom(Location from) { this.from = from; }
	public void setTo(Location to) { this.to = to; }
}
