// Stand-in for the Bukkit API (no registry serves it): handlers run from LOWEST to HIGHEST.
package org.bukkit.event;

public enum EventPriority {
	LOWEST, NORMAL, HIGHEST
}
