// The example host: plays the server's part so a person can run the plug-in on the stand-in server.
// It loads the plug-in jar named by the first argument through its plugin.yml, registers Vault's
// stand-in economy and permissions, enables it, then reads what the console and players do, a line
// at a time, from standard input (or the file named by the second argument), prints what each is
// sent, and disables the plug-in at the end. The lines:
//   join NAME [op] | quit NAME | respawn NAME | chat NAME TEXT (a "/zs ..." is a command)
//   console COMMAND | left NAME X Y Z [n|e|s|w] | right NAME X Y Z [n|e|s|w] (a click with what is in hand)
//   sign NAME X Y Z LINE0|LINE1|LINE2|LINE3 | move NAME X Y Z | look NAME X Y Z (the block id the player sees)
//   money NAME AMOUNT | grant NAME NODE | tick [N] | stop        (# starts a comment)
package example;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerRespawnEvent;

public class ExampleServer {
	public static void main(String[] args) throws Exception {
		Server server = new Server();
		server.getLogger().setUseParentHandlers(false);
		server.getLogger().addHandler(new Handler() {
			public void publish(LogRecord r) {
				System.out.println("[console] " + ChatColor.stripColor(r.getMessage()));
			}
			public void flush() {}
			public void close() {}
		});
		Economy economy = new Economy();
		Permission permission = new Permission();
		server.getServicesManager().register(Economy.class, economy);
		server.getServicesManager().register(Permission.class, permission);
		server.loadPlugin(new File(args[0]));
		server.enablePlugins();
		Map<Player, Integer> seen = new HashMap<Player, Integer>();
		Map<Player, Integer> changes = new HashMap<Player, Integer>();
		BufferedReader in = new BufferedReader(args.length > 1 ? new FileReader(args[1]) : new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
			String[] w = line.trim().split(" +");
			if (w[0].isEmpty() || w[0].startsWith("#")) {
				continue;
			}
			System.out.println("> " + line.trim());
			try {
				Player p = w.length > 1 ? server.getPlayer(w[1]) : null;
				switch (w[0]) {
				case "join": server.join(w[1], w.length > 2 && w[2].equals("op")); break;
				case "quit": server.quit(p); break;
				case "respawn": server.getPluginManager().callEvent(new PlayerRespawnEvent(p)); break;
				case "chat": p.chat(line.trim().split(" +", 3)[2]); break;
				case "console": server.dispatchCommand(server.getConsoleSender(), line.trim().split(" +", 2)[1]); break;
				case "left": case "right": {
					Block b = server.getWorld("world").getBlockAt(Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]));
					if (w.length > 5) {
						Location l = p.getLocation();
						l.setYaw(90 * "wnes".indexOf(w[5]));
						p.setLocation(l);
					}
					server.getPluginManager().callEvent(new PlayerInteractEvent(p, w[0].equals("left") ? Action.LEFT_CLICK_BLOCK : Action.RIGHT_CLICK_BLOCK, p.getInventory().getItemInHand(), b));
					break;
				}
				case "sign": {
					Block b = server.getWorld("world").getBlockAt(Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]));
					String[] lines = (line.trim().split(" +", 6)[5] + "|||").split("\\|", -1);
					SignChangeEvent e = new SignChangeEvent(b, p, new String[] { lines[0], lines[1], lines[2], lines[3] });
					b.setTypeId(Material.SIGN_POST.getId());
					server.getPluginManager().callEvent(e);
					if (e.isCancelled()) {
						b.breakNaturally();
					} else {
						System.arraycopy(e.getLines(), 0, server.getWorld("world").getSignLines(b.getX(), b.getY(), b.getZ()), 0, 4);
					}
					break;
				}
				case "move": {
					PlayerMoveEvent e = new PlayerMoveEvent(p, p.getLocation(), new Location(p.getWorld(), Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]), p.getLocation().getYaw(), 0));
					server.getPluginManager().callEvent(e);
					if (!e.isCancelled()) {
						p.setLocation(e.getTo());
					}
					break;
				}
				case "look": System.out.println("[" + p.getName() + " sees] " + Material.getMaterial(p.getSeenTypeId(new Location(p.getWorld(), Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]))))); break;
				case "money": economy.depositPlayer(w[1], Double.parseDouble(w[2])); break;
				case "grant": permission.grant(w[1], w[2]); break;
				case "tick": server.tick(w.length > 1 ? Integer.parseInt(w[1]) : 1); break;
				default: System.out.println("?? unknown line");
				}
			} catch (RuntimeException e) {
				System.out.println("!! " + e + (e.getCause() != null ? " caused by " + e.getCause() : ""));
			}
			printSent(server, seen, changes);
		}
		server.disablePlugins();
		printSent(server, seen, changes);
	}

	/** Prints what each player was sent since the last call: messages, and how many block changes. */
	static void printSent(Server server, Map<Player, Integer> seen, Map<Player, Integer> changes) {
		for (Player p : server.getOnlinePlayers()) {
			for (int i = seen.getOrDefault(p, 0); i < p.getMessages().size(); i++) {
				System.out.println("[" + p.getName() + "] " + ChatColor.stripColor(p.getMessages().get(i)).replace("\n", "\n    "));
			}
			seen.put(p, p.getMessages().size());
			if (p.getBlockChangesSent() != changes.getOrDefault(p, 0)) {
				System.out.println("[" + p.getName() + "] (" + (p.getBlockChangesSent() - changes.getOrDefault(p, 0)) + " block changes)");
				changes.put(p, p.getBlockChangesSent());
			}
		}
	}
}
