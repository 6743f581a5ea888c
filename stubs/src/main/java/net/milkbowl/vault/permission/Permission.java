// Stand-in for Vault's Permission API (no registry serves it), with the granted nodes kept in
// memory by player name, as a server's permission plug-in would keep them.
package net.milkbowl.vault.permission;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.entity.Player;

public class Permission {
	private final Set<String> granted = new HashSet<String>();

	public void grant(String player, String node) {
		granted.add(player.toLowerCase() + " " + node.toLowerCase());
	}

	/** Ops hold every node, as a plugin.yml "default: op" gives them. */
	public boolean has(Player player, String node) {
		return player.isOp() || granted.contains(player.getName().toLowerCase() + " " + node.toLowerCase());
	}
}
