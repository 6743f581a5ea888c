package me.Solvelio.ZeeSlag;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.stream.Stream;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * Starts the plug-in on the stand-in server as a server does: from plugin.yml, with Vault's
 * economy and permissions registered, in a fresh plugins/ folder.
 */
abstract class ServerTest {
	Server server;
	ZeeSlag plugin;
	World world;
	Economy economy = new Economy();
	Permission permission = new Permission();
	List<String> console = new ArrayList<String>();
	private final Handler handler = new Handler() {
		public void publish(LogRecord r) { console.add(ChatColor.stripColor(r.getMessage())); }
		public void flush() {}
		public void close() {}
	};

	@BeforeEach
	void cleanFolder() throws IOException {
		if (new File("plugins").exists()) {
			try (Stream<java.nio.file.Path> files = Files.walk(new File("plugins").toPath())) {
				files.sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
			}
		}
		Files.write(new File("version.txt").toPath(), "0.5\n".getBytes());
	}

	@AfterEach
	void removeHandler() {
		server.getLogger().removeHandler(handler);
	}

	/** Enables the plug-in; settings is written to Settings.yml first when not null. */
	void start(String settings) throws Exception {
		if (settings != null) {
			new File("plugins/ZeeSlag").mkdirs();
			Files.write(new File("plugins/ZeeSlag/Settings.yml").toPath(), settings.getBytes());
		}
		server = new Server();
		server.getLogger().setUseParentHandlers(false);
		server.getLogger().addHandler(handler);
		server.getServicesManager().register(Economy.class, economy);
		server.getServicesManager().register(Permission.class, permission);
		plugin = (ZeeSlag) server.loadPlugin(null);
		server.enablePlugins();
		plugin.Command.rnd = new Random(7);
		world = server.getWorld("world");
	}

	void start() throws Exception {
		start(null);
	}

	void cmd(Player player, String line) {
		player.chat("/" + line);
	}

	void console(String line) {
		server.dispatchCommand(server.getConsoleSender(), line);
	}

	static String last(Player player) {
		return ChatColor.stripColor(player.getMessages().get(player.getMessages().size() - 1));
	}

	static boolean got(Player player, String text) {
		return player.getMessages().stream().anyMatch(m -> ChatColor.stripColor(m).contains(text));
	}

	boolean logged(String text) {
		return console.stream().anyMatch(m -> m.contains(text));
	}

	/** A click with what the player holds, facing w, n, e or s. */
	void click(Player player, boolean left, int x, int y, int z, String facing) {
		Location l = player.getLocation();
		l.setYaw(90 * "wnes".indexOf(facing));
		player.setLocation(l);
		server.getPluginManager().callEvent(new PlayerInteractEvent(player, left ? Action.LEFT_CLICK_BLOCK : Action.RIGHT_CLICK_BLOCK, player.getInventory().getItemInHand(), world.getBlockAt(x, y, z)));
	}

	int block(int x, int y, int z) {
		return world.getBlockAt(x, y, z).getTypeId();
	}

	/** An op builds the field "sea": side 1 is x 0..9, side 2 x 13..22, z 0..9, floor y 64. */
	Player spawnSea(String name) {
		Player op = server.getPlayer(name) != null ? server.getPlayer(name) : server.join(name, true);
		cmd(op, "zs spawn 0 64 0 sea");
		return op;
	}

	/** Alice and Bob in a game on "sea", each side asking for the boats given (big medium normal small). */
	Player[] twoPlayerGame(String boats) {
		Player alice = spawnSea("Alice");
		Player bob = server.join("Bob", false);
		console("zs setboats sea " + boats);
		economy.depositPlayer("Alice", 100);
		economy.depositPlayer("Bob", 100);
		cmd(alice, "zs invite Bob sea");
		cmd(bob, "zs accept");
		return new Player[] {alice, bob};
	}

	/** Places small boats (4 blocks) along +z from each (x, 64, z) given and readies. */
	void placeSmallAndReady(Player player, int... xz) {
		for (int i = 0; i < 3; i++) {
			click(player, false, 50, 64, 50, "w");
		}
		for (int i = 0; i < xz.length; i += 2) {
			click(player, true, xz[i], 64, xz[i + 1], "w");
		}
		cmd(player, "zs ready");
	}
}
