// Stand-in for the Bukkit API (no registry serves it): the base of every event; the events the plug-in cancels use the flag.
package org.bukkit.event;

public abstract class Event {
	private boolean cancelled;

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
