// Stand-in for the Bukkit API (no registry serves it): a small in-memory server. It loads a plug-in from its plugin.yml,
// keeps worlds and online players, ticks the scheduler, dispatches events and hands commands to
// the plug-in that registered them.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
	private final Logger log = Logger.getLogger("Minecraft");
	private final Map<String, World> worlds = new LinkedHashMap<String, World>();
	private final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
	private final PluginManager pluginManager = new PluginManager();
	private final ServicesManager servicesManager = new ServicesManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			log.info(message);
		}

		public String getName() {
			return "CONSOLE";
		}
	};

	public Server() {
		createWorld("world");
	}

	public World createWorld(String name) {
		World world = new World(this, name);
		worlds.put(name, world);
		return world;
	}

	public World getWorld(String name) {
		return worlds.get(name);
	}

	public Collection<Player> getOnlinePlayers() {
		return players.values();
	}

	/** The online player with that name, or else the one whose name starts with it. */
	public Player getPlayer(String name) {
		for (Player p : players.values()) {
			if (p.getName().equalsIgnoreCase(name)) {
				return p;
			}
		}
		for (Player p : players.values()) {
			if (p.getName().toLowerCase().startsWith(name.toLowerCase())) {
				return p;
			}
		}
		return null;
	}

	public PluginManager getPluginManager() { return pluginManager; }
	public ServicesManager getServicesManager() { return servicesManager; }
	public BukkitScheduler getScheduler() { return scheduler; }
	public CommandSender getConsoleSender() { return console; }
	public Logger getLogger() { return log; }

	/** Loads the plug-in named by plugin.yml in the jar, or on the class path when jar is null. */
	public JavaPlugin loadPlugin(File jar) throws Exception {
		ClassLoader loader = jar == null ? getClass().getClassLoader() : new URLClassLoader(new URL[] { jar.toURI().toURL() }, getClass().getClassLoader());
		PluginDescriptionFile description;
		try (InputStream in = jar == null ? loader.getResourceAsStream("plugin.yml") : ((URLClassLoader) loader).findResource("plugin.yml").openStream()) {
			description = new PluginDescriptionFile(in);
		}
		JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
		plugin.initialize(this, description);
		plugins.add(plugin);
		return plugin;
	}

	public void enablePlugins() {
		for (JavaPlugin p : plugins) {
			p.onEnable();
		}
	}

	public void disablePlugins() {
		for (JavaPlugin p : plugins) {
			p.onDisable();
		}
	}

	/** A player logs in at the world's spawn. */
	public Player join(String name, boolean op) {
		Player player = new Player(this, name, new Location(getWorld("world"), 0.5, 64, 0.5), op);
		players.put(name, player);
		pluginManager.callEvent(new PlayerJoinEvent(player));
		return player;
	}

	public void quit(Player player) {
		pluginManager.callEvent(new PlayerQuitEvent(player));
		players.remove(player.getName());
	}

	public void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			scheduler.tick();
		}
	}

	/** Runs a command line (without the slash) for the sender, as typed in chat or the console. */
	public boolean dispatchCommand(CommandSender sender, String line) {
		String[] words = line.trim().split(" +");
		String[] args = new String[words.length - 1];
		System.arraycopy(words, 1, args, 0, args.length);
		for (JavaPlugin p : plugins) {
			for (String label : p.getDescription().getCommandLabels()) {
				if (label.equalsIgnoreCase(words[0])) {
					if (!p.onCommand(sender, new Command(label), words[0], args)) {
						sender.sendMessage("Usage: /" + label);
					}
					return true;
				}
			}
		}
		sender.sendMessage("Unknown command. Type \"help\" for help.");
		return false;
	}
}
