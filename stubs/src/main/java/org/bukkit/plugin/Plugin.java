// Stand-in for the Bukkit API (no registry serves it): a plug-in the server runs.
package org.bukkit.plugin;

public interface Plugin {
	PluginDescriptionFile getDescription();
}
