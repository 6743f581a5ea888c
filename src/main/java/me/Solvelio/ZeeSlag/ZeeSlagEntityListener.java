/*
 * Keeps explosions and some damage out of the ZeeSlag game while players are using it. Explosions
 * are checked block by block against the two field regions stored for each entry in the plugin's
 * PlayerFieldLocations. Player damage is checked against the lightning setting and against the
 * Player2Player and IsPlayingAlone maps. Both handlers only read this shared plugin state.
 */
package me.Solvelio.ZeeSlag;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityExplodeEvent;

public class ZeeSlagEntityListener implements Listener {

	private final ZeeSlag plugin;

	public ZeeSlagEntityListener(final ZeeSlag instance) {
		plugin = instance;
	}

	/**
	 * HIGHEST runs after lower-priority listeners, so this cancellation is applied late in the
	 * chain.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onEntityExplode(final EntityExplodeEvent event) {
		final List<Block> explodedBlocks = event.blockList();
		// One matching block cancels the whole explosion, so no blocks break at all, including
		// those outside any field.
		for (final Block block : explodedBlocks) {
			final Location loc = block.getLocation();
			for (final String fieldName : plugin.PlayerFieldLocations.keySet()) {
				// Element 0 is tested first and element 1 only if it fails, so every entry needs
				// at least two regions. A block matches when X is between X and X1, Z is between Z
				// and Z1, and Y is from the base Y up to four above, all inclusive. For example,
				// base Y 60 covers 60 to 64. The world name is compared ignoring case.
				if (plugin.PlayerFieldLocations.get(fieldName).get(0).getBlockX1() >= loc.getBlockX() && plugin.PlayerFieldLocations.get(fieldName).get(0).getBlockX() <= loc.getBlockX() && plugin.PlayerFieldLocations.get(fieldName).get(0).getBlockZ1() >= loc.getBlockZ() && plugin.PlayerFieldLocations.get(fieldName).get(0).getBlockZ() <= loc.getBlockZ() && loc.getBlockY() >= plugin.PlayerFieldLocations.get(fieldName).get(0).getBlockY() && loc.getBlockY() <= plugin.PlayerFieldLocations.get(fieldName).get(0).getBlockY() + 4 && loc.getWorld().getName().equalsIgnoreCase(plugin.PlayerFieldLocations.get(fieldName).get(0).getWorld())) {
					event.setCancelled(true);
					return;
				} else if (plugin.PlayerFieldLocations.get(fieldName).get(1).getBlockX1() >= loc.getBlockX() && plugin.PlayerFieldLocations.get(fieldName).get(1).getBlockX() <= loc.getBlockX() && plugin.PlayerFieldLocations.get(fieldName).get(1).getBlockZ1() >= loc.getBlockZ() && plugin.PlayerFieldLocations.get(fieldName).get(1).getBlockZ() <= loc.getBlockZ() && loc.getBlockY() >= plugin.PlayerFieldLocations.get(fieldName).get(1).getBlockY() && loc.getBlockY() <= plugin.PlayerFieldLocations.get(fieldName).get(1).getBlockY() + 4 && loc.getWorld().getName().equalsIgnoreCase(plugin.PlayerFieldLocations.get(fieldName).get(1).getWorld())) {
					event.setCancelled(true);
					return;
				}
			}

		}
	}

	@EventHandler(priority = EventPriority.NORMAL)
	public void onEntityDamage(final EntityDamageEvent event) {
		// The check applies only when the setting turns lightning damage off, and only to players.
		if (!plugin.Settings.getLightningCauseDamage() && event.getEntity() instanceof Player) {
			final Player player = (Player) event.getEntity();
			// Only players found in either game map are protected.
			if ((event.getCause() == DamageCause.LIGHTNING || event.getCause() == DamageCause.ENTITY_EXPLOSION) && (plugin.Player2Player.containsKey(player) || plugin.IsPlayingAlone.containsKey(player))) {
				event.setCancelled(true);
				return;
			}
		}
	}
}
