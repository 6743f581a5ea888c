/*
 * Runs a two-sided sea battle game on a Bukkit server: chat and console messages, YAML settings
 * and field definitions on disk, building fields in the world, invites, two-player and computer
 * games, their timers, boat placement and shots. Almost all game state lives in maps on the plugin
 * object, keyed by Player, or by a computer number for single games. Setup (PutInField,
 * PutPlayersInFieldSingle) must fill those maps before the boat and shot methods read them, and
 * CleanUpPlayer and CleanUpFieldsSingle remove the same keys afterwards. Boats are kept as two
 * parallel string lists matched by index: from entries "x,y,z,name" and to entries "x,y,z". A shot
 * goes from SetDiode or SetDiodeSingle through Shoot and Sunk, then hands the turn over and
 * restarts the player's timer through CountGameShutdown.
 */
package me.Solvelio.ZeeSlag;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import me.Solvelio.ZeeSlag.Settings.ZeeSlagSettings;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.CustomClassLoaderConstructor;
import org.yaml.snakeyaml.nodes.Tag;
import org.yaml.snakeyaml.representer.Representer;

/**
 * Does the work behind the commands and the listeners: messages, settings and fields on disk,
 * building fields, invites, games, their timers, boats and shots.
 */
public class ZeeSlagCommands
{
	/**
	 * Owner of every shared map and of Settings, L, economy and permission; this class keeps no
	 * game state of its own except rnd and BoatBlocks.
	 */
	private final ZeeSlag plugin;
	/**
	 * Seeded by onEnable; places the random boats and aims the computer's shots.
	 */
	public Random rnd = new Random();
	/**
	 * Boat name (in the loaded language) to the blocks it is drawn with.
	 */
	public HashMap<String, List<ZeeSlagBoatInfo>> BoatBlocks = new HashMap<String, List<ZeeSlagBoatInfo>>();
	/**
	 * The first line of this address is the newest version; the system property zeeslag.updateurl
	 * points it elsewhere.
	 */
	public static final String UpdateAddress = "http://dev.bukkit.org/server-mods/zeeslag/";

	// a field: each side is Size by Size blocks, side 2 starts Size + Gap blocks further along X
	private static final int Size = 10;
	/**
	 * With x = 100, side 1 covers x 100 to 109 and side 2 covers 113 to 122, leaving x 110 to 112
	 * untouched between them.
	 */
	private static final int Gap = 3;
	/**
	 * Numeric block ids, because setTypeIdAndData and sendBlockChange take ids and not Material
	 * values.
	 */
	private static final int Sea = Material.LAPIS_BLOCK.getId();
	private static final int Radar = Material.GLASS.getId();
	private static final int BoatBlock = Material.WOOD.getId();

	/**
	 * Subcommands a sign may name; FilterSign and FilterSignCommand look them up in lowercase, so
	 * every entry here must be lowercase.
	 */
	private static final List<String> PlayerCommands = Arrays.asList("invite", "inv", "start", "list", "save", "load", "surrender", "spawn", "remove", "setspawn", "setboats",
			"tpback", "tp", "accept", "deny", "cancel", "ready", "update", "r", "random", "yes", "restore", "help", "stats");
	/**
	 * Each row holds the usage text and the language key of its description; the row order is the
	 * order of the help pages and the order SendError searches.
	 */
	private static final String[][] HelpLines = {
		{"invite [PlayerName] [FieldName]", "COMMANDS_ZS_INVITE"}, {"accept", "COMMANDS_ZS_ACCEPT"}, {"deny", "COMMANDS_ZS_DENY"}, {"cancel", "COMMANDS_ZS_CANCEL"},
		{"start [FieldName]", "COMMANDS_ZS_START"}, {"ready", "COMMANDS_ZS_READY"}, {"random", "COMMANDS_ZS_RANDOM"}, {"surrender [yes]", "COMMANDS_ZS_SURRENDER"},
		{"tpback", "COMMANDS_ZS_TPBACK"}, {"tp [FieldName]", "COMMANDS_ZS_TP"}, {"list", "COMMANDS_ZS_LIST"}, {"stats", "COMMANDS_ZS_STATS"},
		{"help [PageNumber]", "COMMANDS_ZS_HELP"}, {"yes", "COMMANDS_ZS_YES"}, {"spawn [x] [y] [z] [FieldName]", "COMMANDS_ZS_SPAWN"}, {"spawn undo", "COMMANDS_ZS_SPAWN_UNDO"},
		{"setspawn [FieldName] [1/2]", "COMMANDS_ZS_SETSPAWN"}, {"setboats [FieldName] [BigBoatNum] [MediumBoatNum] [NormalBoatNum] [SmallBoatNum]", "COMMANDS_ZS_SETBOATS"},
		{"restore [FieldName]", "COMMANDS_ZS_RESTORE"}, {"remove [FieldName]", "COMMANDS_ZS_REMOVE"}, {"save", "COMMANDS_ZS_SAVE"}, {"load", "COMMANDS_ZS_LOAD"}, {"update", "COMMANDS_ZS_UPDATE"}};
	/**
	 * With the 23 rows above there are 4 pages, the last one holding 5 lines.
	 */
	private static final int HelpLinesPerPage = 6;

	/**
	 * Only stores the plugin; Settings, L and BoatBlocks must be filled before the other methods
	 * are used.
	 */
	public ZeeSlagCommands(ZeeSlag instance)
	{
		plugin = instance;
	}

	//<--------------------|Messages and checks|-------------------->

	public void SendMSG(Player player, String message)
	{
		// A null player stands for the console, so every method here that accepts a null player
		// ends up writing to the server log.
		if(player == null)
		{
			ZeeSlag.log.info("[ZeeSlag] " + message);
		}
		else
		{
			player.sendMessage(message);
		}
	}

	public void SendDebug(String message)
	{
		// Debug lines always go to the log, never to a player, and only while debug mode is on in
		// the settings.
		if(plugin.Settings.getDebugMode())
		{
			SendMSG(null, "[Debug] " + message);
		}
	}

	public boolean hasPermissions(Player player, String node)
	{
		// With a permission handler the node decides; without one only operators pass, whatever
		// the node.
		if(plugin.permission != null)
		{
			return plugin.permission.has(player, node);
		}
		return player.isOp();
	}

	public void noPer(Player player)
	{
		SendMSG(player, ChatColor.RED + plugin.L.get("ERROR_NO_PERMISSION"));
	}

	/**
	 * Prints the usage of the first help row whose text is the command itself or begins with the
	 * command and a space; an unknown command prints nothing. The console gets no color and no
	 * leading slash.
	 */
	public void SendError(Player player, String command)
	{
		for(String[] line : HelpLines)
		{
			// Order decides ties: "spawn" matches "spawn [x] [y] [z] [FieldName]" before it can
			// reach "spawn undo".
			if(line[0].equals(command) || line[0].startsWith(command + " "))
			{
				SendMSG(player, (player == null ? "" : ChatColor.RED + "") + plugin.L.get("HELP_CORRECT_SYNTAX") + ": " + (player == null ? "zs " : "/zs ") + line[0]);
				return;
			}
		}
	}

	/**
	 * Sends the whole-number error first and then the usage line for the same command.
	 */
	public void SendintError(Player player, String command)
	{
		SendMSG(player, (player == null ? "" : ChatColor.RED + "") + plugin.L.get("ERROR_NUMBERS_MUST_BE_WHOLE"));
		SendError(player, command);
	}

	/**
	 * True only for text that fits an int: "12" and "-3" pass, "1.5", "3000000000" and null fail,
	 * because parseInt throws NumberFormatException for each of them.
	 */
	public boolean Isint(String text)
	{
		try
		{
			Integer.parseInt(text);
			return true;
		}
		catch(NumberFormatException e)
		{
			return false;
		}
	}

	public String join(String[] parts, String separator)
	{
		return String.join(separator, parts);
	}

	/**
	 * Reads the whole file as UTF-8; an IOException goes to the caller, and LoadSettings catches
	 * it.
	 */
	public String readFileAsString(String path) throws IOException
	{
		return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
	}

	/**
	 * Returns "" when reading fails and closes the stream in every case, ignoring an error from
	 * close.
	 */
	public String convertStreamToString(InputStream stream)
	{
		try
		{
			return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
		}
		catch(IOException e)
		{
			return "";
		}
		finally
		{
			try { stream.close(); } catch(IOException e) { }
		}
	}

	public void SendHelp(Player player, int page)
	{
		// Ceiling division: (23 + 5) / 6 = 4 pages.
		int MaxPage = (HelpLines.length + HelpLinesPerPage - 1) / HelpLinesPerPage;
		// Out-of-range pages are clamped rather than refused: 0 or -2 shows page 1, and 9 shows
		// page 4.
		page = Math.max(1, Math.min(page, MaxPage));
		String text = ChatColor.GOLD + "ZeeSlag " + plugin.L.get("HELP_PAGE") + " " + page + " " + plugin.L.gPageNumber("HELP_PAGE_OF", MaxPage);
		// Page 4 covers indexes 18 to 22, since the upper bound is cut to the number of rows.
		for(int i = (page - 1) * HelpLinesPerPage; i < Math.min(HelpLines.length, page * HelpLinesPerPage); i++)
		{
			text += "\n" + ChatColor.YELLOW + "/zs " + HelpLines[i][0] + ChatColor.WHITE + " - " + plugin.L.get(HelpLines[i][1]);
		}
		SendMSG(player, text);
	}

	/**
	 * Builds the text without sending it; with console true the colors are null, so L.g gets no
	 * color codes.
	 */
	public String SendStats(boolean console)
	{
		ChatColor Text = console ? null : ChatColor.YELLOW;
		ChatColor Value = console ? null : ChatColor.BLUE;
		// The game count is halved because Player2Player holds each pair twice, once in each
		// direction.
		return plugin.L.g("STATS_TITLE", Text, Value, null, null, null, null, null)
				+ "\n" + plugin.L.g("STATS_FIELDS", Text, Value, plugin.PlayerFieldLocations.size() + "", null, null, null, null)
				+ "\n" + plugin.L.g("STATS_GAMES", Text, Value, plugin.Player2Player.size() / 2 + "", null, null, null, null)
				+ "\n" + plugin.L.g("STATS_SINGLE_GAMES", Text, Value, plugin.IsPlayingAlone.size() + "", null, null, null, null)
				+ "\n" + plugin.L.g("STATS_INVITES", Text, Value, plugin.Invite.size() + "", null, null, null, null);
	}

	/**
	 * The Bukkit scheduler returns -1 when it could not schedule a task; this logs that case and
	 * returns true, otherwise false.
	 */
	public boolean DisableTimers(int TaskNumber)
	{
		if(TaskNumber == -1)
		{
			SendMSG(null, plugin.L.get("ERROR_TIMER_NOT_STARTED"));
			return true;
		}
		return false;
	}

	//<--------------------|Settings and fields|-------------------->

	private Yaml Yaml()
	{
		// The tag inspector lets only ZeeSlagLoc class tags build objects, so PlayerFields.yml can
		// hold field sides while other class tags are refused during loading.
		LoaderOptions options = new LoaderOptions();
		options.setTagInspector(tag -> tag.getClassName().equals(ZeeSlagLoc.class.getName()));
		DumperOptions dumper = new DumperOptions();
		// Block style writes one key per line for both the settings and the field files.
		dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		return new Yaml(new CustomClassLoaderConstructor(ZeeSlagLoc.class.getClassLoader(), options), new Representer(dumper), dumper);
	}

	public boolean LoadSettings()
	{
		// The path is relative to the server's working directory; mkdirs does nothing when the
		// folder already exists.
		File Folder = new File("plugins/ZeeSlag");
		File SettingsFile = new File(Folder, "Settings.yml");
		File FieldsFile = new File(Folder, "PlayerFields.yml");
		Folder.mkdirs();
		try
		{
			Yaml yaml = Yaml();
			if(SettingsFile.exists())
			{
				// An empty file loads as null, and then the settings already held by the plugin
				// stay in use.
				ZeeSlagSettings Loaded = yaml.loadAs(readFileAsString(SettingsFile.getPath()), ZeeSlagSettings.class);
				if(Loaded != null)
				{
					plugin.Settings = Loaded;
				}
			}
			// Writing back when the file is missing or has another version stores the current
			// values, plus defaults for any settings the file lacked, under the current version
			// number.
			if(!SettingsFile.exists() || plugin.Settings.getVersion() != plugin.SettingsFileVersion)
			{
				plugin.Settings.setVersion(plugin.SettingsFileVersion);
				Files.write(SettingsFile.toPath(), yaml.dumpAs(plugin.Settings, Tag.MAP, DumperOptions.FlowStyle.BLOCK).getBytes(StandardCharsets.UTF_8));
			}
			// The fields file is a map from field name to the list of its two sides.
			Map<String, List<ZeeSlagLoc>> Fields = FieldsFile.exists() ? yaml.load(readFileAsString(FieldsFile.getPath())) : null;
			// Cleared before filling, so fields removed from the file are gone after a reload.
			plugin.PlayerFieldLocations.clear();
			if(Fields != null)
			{
				for(Map.Entry<String, List<ZeeSlagLoc>> Field : Fields.entrySet())
				{
					// Each list is copied into an ArrayList because PlayerFieldLocations holds
					// ArrayList values.
					plugin.PlayerFieldLocations.put(Field.getKey(), new ArrayList<ZeeSlagLoc>(Field.getValue()));
				}
			}
			return true;
		}
		catch(Exception e)
		{
			// Any failure while reading, parsing or writing ends here; the method then returns
			// false instead of throwing.
			SendMSG(null, "Could not load the settings or fields: " + e);
			return false;
		}
	}

	/**
	 * Overwrites both files with the current settings and every field, including changes made by
	 * SetSpawn, SetBoats and spawn or removal commands.
	 */
	public boolean SavePlayerFields()
	{
		try
		{
			new File("plugins/ZeeSlag").mkdirs();
			Yaml yaml = Yaml();
			Files.write(Paths.get("plugins/ZeeSlag/Settings.yml"), yaml.dumpAs(plugin.Settings, Tag.MAP, DumperOptions.FlowStyle.BLOCK).getBytes(StandardCharsets.UTF_8));
			Files.write(Paths.get("plugins/ZeeSlag/PlayerFields.yml"), yaml.dump(plugin.PlayerFieldLocations).getBytes(StandardCharsets.UTF_8));
			return true;
		}
		catch(Exception e)
		{
			SendMSG(null, "Could not save the settings or fields: " + e);
			return false;
		}
	}

	/**
	 * Case-insensitive lookup that returns the stored spelling, or the typed text unchanged when
	 * no field matches, so callers can follow it with containsKey.
	 */
	public String GetField(String typed)
	{
		for(String name : plugin.PlayerFieldLocations.keySet())
		{
			if(name.equalsIgnoreCase(typed))
			{
				return name;
			}
		}
		return typed;
	}

	/**
	 * True means the field cannot be used: it does not exist or it is busy; in both cases the
	 * player is told why.
	 */
	public boolean isFieldBusy(Player player, String typed)
	{
		String name = GetField(typed);
		if(!plugin.PlayerFieldLocations.containsKey(name))
		{
			SendMSG(player, ChatColor.RED + plugin.L.get("ERROR_PLAYERFIELD_DOES_NOT_EXIST"));
			return true;
		}
		if(isFieldBusy2(player, name))
		{
			SendMSG(player, plugin.L.g("ERROR_FIELD_IN_USE", ChatColor.RED, ChatColor.BLUE, null, null, name, null, null));
			return true;
		}
		return false;
	}

	/**
	 * Silent version: an unknown field counts as free. A field is busy while any pending invite
	 * names it, any player in PlayerField is on it, or a single game uses it.
	 */
	public boolean isFieldBusy2(Player player, String typed)
	{
		String name = GetField(typed);
		if(!plugin.PlayerFieldLocations.containsKey(name))
		{
			return false;
		}
		for(Player invited : plugin.Invite.keySet())
		{
			if(name.equals(plugin.InviteFieldName.get(invited)))
			{
				return true;
			}
		}
		return PeoplePlaying(name).length() > 0 || plugin.SPlayerField.containsValue(name);
	}

	/**
	 * Comma-separated names of the players whose PlayerField entry names this field, compared
	 * without case; "" when nobody plays on it.
	 */
	public String PeoplePlaying(String field)
	{
		String names = "";
		for(Player p : plugin.PlayerField.keySet())
		{
			if(plugin.PlayerField.get(p)[1].equalsIgnoreCase(field))
			{
				names += (names.length() > 0 ? ", " : "") + p.getName();
			}
		}
		return names;
	}

	/**
	 * Counts players, not games: a two-player game adds 2 and a single game adds 1.
	 */
	public int PeoplePlaying1()
	{
		return plugin.Player2Player.size() + plugin.IsPlayingAlone.size();
	}

	private void SetBlock(World world, int x, int y, int z, int id, int data)
	{
		// Physics is off, so neighboring blocks are not updated while a field is built or undone.
		world.getBlockAt(x, y, z).setTypeIdAndData(id, (byte) data, false);
	}

	/**
	 * Needs a player, for the world, the undo record and the block sends; the name is stored as
	 * typed.
	 */
	public void SpawnNewArea(Player player, int x, int y, int z, String name)
	{
		if(plugin.PlayerFieldLocations.containsKey(GetField(name)))
		{
			SendMSG(player, plugin.L.g("ERROR_PLAYERFIELD_ALREADY_EXISTS", ChatColor.RED, ChatColor.BLUE, null, null, GetField(name), null, null));
			return;
		}
		World world = player.getWorld();
		List<String> Undo = new ArrayList<String>();
		ArrayList<ZeeSlagLoc> Sides = new ArrayList<ZeeSlagLoc>();
		for(int side = 0; side < 2; side++)
		{
			// Side 0 starts at x and side 1 starts Size + Gap further along X, both at the same y
			// and z.
			int sx = x + side * (Size + Gap);
			for(int bx = sx; bx < sx + Size; bx++)
			{
				for(int bz = z; bz < z + Size; bz++)
				{
					for(int by = y; by <= y + 4; by++)
					{
						// Records the five layers y to y + 4 before anything is overwritten, each
						// as "x,y,z,id,data", so UndoAreaSpawn can rebuild them.
						Undo.add(bx + "," + by + "," + bz + "," + world.getBlockAt(bx, by, bz).getTypeId() + "," + world.getBlockAt(bx, by, bz).getData());
					}
				}
			}
			// The sides store the floor corners, the spawn point at the middle one block above the
			// floor, and the default boat counts; with x = 100 and z = 50 side 1 runs from
			// (100,y,50) to (109,y,59) with spawn (105,y+1,55).
			Sides.add(new ZeeSlagLoc(world.getName(), sx, y, z, sx + Size - 1, y, z + Size - 1, sx + Size / 2, y + 1, z + Size / 2,
					plugin.Settings.getDefaultBoats().getBig(), plugin.Settings.getDefaultBoats().getMedium(), plugin.Settings.getDefaultBoats().getNormal(), plugin.Settings.getDefaultBoats().getSmall()));
			RestorePlayerField(Sides.get(side).toLocation(player, 0), Sides.get(side).toLocation(player, 1), player, world);
		}
		plugin.PlayerFieldLocations.put(name, Sides);
		// One undo per player: a second spawn replaces the record of the first.
		plugin.AreaUndo.put(player, Undo);
		plugin.AreaUndoName.put(player, name);
		SendMSG(player, plugin.L.g("SUCCESS_PLAYERFIELD_CREATED", ChatColor.GREEN, ChatColor.BLUE, null, null, name, null, null));
	}

	public void UndoAreaSpawn(Player player)
	{
		if(!plugin.AreaUndo.containsKey(player))
		{
			SendMSG(player, ChatColor.RED + plugin.L.get("ERROR_NOTHING_TO_UNDO"));
			return;
		}
		// The undo record and field name are looked up only by the player, so the field that gets
		// removed is the last one this player spawned.
		String name = plugin.AreaUndoName.get(player);
		if(isFieldBusy2(player, name))
		{
			SendMSG(player, plugin.L.g("ERROR_FIELD_IN_USE", ChatColor.RED, ChatColor.BLUE, null, null, name, null, null));
			return;
		}
		// The stored field's world is used when the field still exists, else the player's own
		// world.
		World world = plugin.PlayerFieldLocations.containsKey(name) ? plugin.getServer().getWorld(plugin.PlayerFieldLocations.get(name).get(0).getWorld()) : player.getWorld();
		// Removing the record while replaying it means a second undo finds nothing to undo.
		for(String block : plugin.AreaUndo.remove(player))
		{
			String[] b = block.split(",");
			SetBlock(world, Integer.parseInt(b[0]), Integer.parseInt(b[1]), Integer.parseInt(b[2]), Integer.parseInt(b[3]), Integer.parseInt(b[4]));
		}
		plugin.AreaUndoName.remove(player);
		// The field definition goes together with its blocks; the disk files change only on the
		// next save.
		plugin.PlayerFieldLocations.remove(name);
		SendMSG(player, plugin.L.g("SUCCESS_PLAYERFIELD_UNDONE", ChatColor.GREEN, ChatColor.BLUE, null, null, name, null, null));
	}

	/**
	 * Removes only the definition, leaving the blocks in the world; a null player gets uncolored
	 * text.
	 */
	public void RemoveAreaSpawn(Player player, String typed)
	{
		String name = GetField(typed);
		if(!plugin.PlayerFieldLocations.containsKey(name))
		{
			SendMSG(player, (player == null ? "" : ChatColor.RED + "") + plugin.L.get("ERROR_PLAYERFIELD_DOES_NOT_EXIST"));
		}
		else if(isFieldBusy2(player, name))
		{
			SendMSG(player, plugin.L.g("ERROR_FIELD_IN_USE", player == null ? null : ChatColor.RED, player == null ? null : ChatColor.BLUE, null, null, name, null, null));
		}
		else
		{
			plugin.PlayerFieldLocations.remove(name);
			SendMSG(player, plugin.L.g("SUCCESS_PLAYERFIELD_REMOVED", player == null ? null : ChatColor.GREEN, player == null ? null : ChatColor.BLUE, null, null, name, null, null));
		}
	}

	public void SetSpawn(Player player, String typed, int side, Location location)
	{
		String name = GetField(typed);
		if(!plugin.PlayerFieldLocations.containsKey(name))
		{
			SendMSG(player, ChatColor.RED + plugin.L.get("ERROR_PLAYERFIELD_DOES_NOT_EXIST"));
		}
		else if(side != 1 && side != 2)
		{
			SendMSG(player, ChatColor.RED + plugin.L.get("ERROR_SIDE_MUST_BE_1_OR_2"));
		}
		else
		{
			// Side 1 maps to index 0 and side 2 to index 1; only the spawn point changes, kept as
			// block coordinates.
			ZeeSlagLoc Side = plugin.PlayerFieldLocations.get(name).get(side - 1);
			Side.setBlockX2(location.getBlockX());
			Side.setBlockY2(location.getBlockY());
			Side.setBlockZ2(location.getBlockZ());
			SendMSG(player, plugin.L.g("SUCCESS_SPAWN_SET", ChatColor.GREEN, ChatColor.BLUE, side + "", null, name, null, null));
		}
	}

	/**
	 * Both sides get the same counts, and the values are stored without any range check here.
	 */
	public void SetBoats(Player player, String typed, int big, int medium, int normal, int small)
	{
		String name = GetField(typed);
		if(!plugin.PlayerFieldLocations.containsKey(name))
		{
			SendMSG(player, (player == null ? "" : ChatColor.RED + "") + plugin.L.get("ERROR_PLAYERFIELD_DOES_NOT_EXIST"));
			return;
		}
		for(ZeeSlagLoc Side : plugin.PlayerFieldLocations.get(name))
		{
			Side.setBig(big);
			Side.setMedium(medium);
			Side.setNormal(normal);
			Side.setSmall(small);
		}
		SendMSG(player, plugin.L.g("SUCCESS_BOATS_SET", player == null ? null : ChatColor.GREEN, player == null ? null : ChatColor.BLUE, big + ", " + medium + ", " + normal + ", " + small, null, name, null, null));
	}

	/**
	 * Builds one side again as spawn made it (floor, two layers of air, the glass radar, air) and
	 * sends every block of it to the player.
	 */
	public void RestorePlayerField(Location corner0, Location corner1, Player player, World world)
	{
		int y = corner0.getBlockY();
		// Index i is placed at y + i: floor at y, air at y + 1 and y + 2, glass at y + 3, air at y
		// + 4, where Shoot puts its diodes on top of the glass.
		int[] Layers = {Sea, 0, 0, Radar, 0};
		// Corners must be ordered, corner0 at or below corner1 on X and Z, or the loops place
		// nothing.
		for(int x = corner0.getBlockX(); x <= corner1.getBlockX(); x++)
		{
			for(int z = corner0.getBlockZ(); z <= corner1.getBlockZ(); z++)
			{
				for(int i = 0; i < Layers.length; i++)
				{
					SetBlock(world, x, y + i, z, Layers[i], 0);
				}
			}
		}
		SimulateRestorePlayerField(corner0, corner1, player, world);
	}

	/**
	 * Sends the side's real blocks to the player, so boats drawn for that player vanish.
	 */
	public void SimulateRestorePlayerField(Location corner0, Location corner1, Player player, World world)
	{
		int y = corner0.getBlockY();
		for(int x = corner0.getBlockX(); x <= corner1.getBlockX(); x++)
		{
			for(int z = corner0.getBlockZ(); z <= corner1.getBlockZ(); z++)
			{
				for(int by = y; by <= y + 4; by++)
				{
					// Covers the same five layers RestorePlayerField builds, replacing any fake
					// blocks the client was sent with the world's real ones.
					player.sendBlockChange(new Location(world, x, by, z), world.getBlockAt(x, by, z).getTypeId(), world.getBlockAt(x, by, z).getData());
				}
			}
		}
	}

	/**
	 * Returns 0 after teleporting, 1 when there is no player or no saved place, and 2 while the
	 * player is still in a game.
	 */
	public int TeleportPlayerBack(Player player)
	{
		if(player == null)
		{
			return 1;
		}
		if(plugin.Player2Player.containsKey(player) || plugin.IsPlayingAlone.containsKey(player))
		{
			return 2;
		}
		if(plugin.OldPlayerLocation.containsKey(player))
		{
			// Removing the saved place means a second call returns 1.
			player.teleport(plugin.OldPlayerLocation.remove(player));
			return 0;
		}
		return 1;
	}

	/**
	 * PlayerField holds {side as "1" or "2", field name}; the player must be in it.
	 */
	private ZeeSlagLoc OwnSide(Player player)
	{
		return plugin.PlayerFieldLocations.get(plugin.PlayerField.get(player)[1]).get(Integer.parseInt(plugin.PlayerField.get(player)[0]) - 1);
	}

	/**
	 * Returns null while the point lies on the player's own side up to range blocks above the
	 * floor; otherwise the spawn point, centered on its block.
	 */
	public Location WithinLocationTeleport(double x, double y, double z, int range, Player player, World world)
	{
		ZeeSlagLoc Side = OwnSide(player);
		if(world.getName().equalsIgnoreCase(Side.getWorld()) && Inside(Side, (int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z), range))
		{
			return null;
		}
		return new Location(plugin.getServer().getWorld(Side.getWorld()), Side.getBlockX2() + 0.5, Side.getBlockY2(), Side.getBlockZ2() + 0.5);
	}

	/**
	 * Bounds are inclusive and the height is counted from the floor: height 4 covers y to y + 4.
	 */
	private boolean Inside(ZeeSlagLoc Side, int x, int y, int z, int height)
	{
		return x >= Side.getBlockX() && x <= Side.getBlockX1() && z >= Side.getBlockZ() && z <= Side.getBlockZ1() && y >= Side.getBlockY() && y <= Side.getBlockY() + height;
	}

	//<--------------------|Games|-------------------->

	private boolean HasEntryMoney(Player player, boolean PayFlag)
	{
		// Passes whenever the economy is off or this kind of game is free; it only checks the
		// balance and never takes money.
		if(iConomyEnabled() && PayFlag && !iConomyHasEnoughMoney(player, plugin.Settings.getiConomySupport().getMustPay()))
		{
			SendMSG(player, plugin.L.g("ERROR_NOT_ENOUGH_MONEY_TO_PLAY", ChatColor.RED, ChatColor.BLUE, null, null, null, plugin.economy.format(plugin.Settings.getiConomySupport().getMustPay()), null));
			return false;
		}
		return true;
	}

	public void InvitePlayer(Player inviter, String name, String typed)
	{
		Player invited = plugin.getServer().getPlayer(name);
		String field = GetField(typed);
		// Checks run in order: the inviter playing, the invited player missing, self-invites, the
		// invited player busy, then money.
		if(plugin.Player2Player.containsKey(inviter) || plugin.IsPlayingAlone.containsKey(inviter))
		{
			SendMSG(inviter, ChatColor.RED + plugin.L.get("ERROR_ALREADY_PLAYING"));
		}
		else if(invited == null)
		{
			SendMSG(inviter, plugin.L.g("INVITE_PLAYER_NOT_ONLINE", ChatColor.RED, ChatColor.BLUE, null, name, null, null, null));
		}
		else if(invited == inviter)
		{
			SendMSG(inviter, ChatColor.RED + plugin.L.get("INVITE_CANNOT_INVITE_YOURSELF"));
		}
		else if(plugin.Player2Player.containsKey(invited) || plugin.IsPlayingAlone.containsKey(invited) || plugin.Invite.containsKey(invited) || plugin.Invited.containsKey(invited))
		{
			SendMSG(inviter, plugin.L.g("INVITE_PLAYER_BUSY", ChatColor.RED, ChatColor.BLUE, null, invited.getName(), null, null, null));
		}
		else if(HasEntryMoney(inviter, plugin.Settings.getiConomySupport().getPayToPlayTogether()))
		{
			// Invite maps invited to inviter and Invited maps inviter to invited; the field name
			// is keyed by the invited player.
			plugin.Invite.put(invited, inviter);
			plugin.Invited.put(inviter, invited);
			plugin.InviteFieldName.put(invited, field);
			SendMSG(inviter, plugin.L.g("INVITE_SENT", ChatColor.GREEN, ChatColor.BLUE, null, invited.getName(), field, null, null));
			SendMSG(invited, plugin.L.g("INVITE_RECEIVED", ChatColor.GREEN, ChatColor.BLUE, null, inviter.getName(), field, null, null));
			if(iConomyEnabled() && plugin.Settings.getiConomySupport().getPayToPlayTogether())
			{
				SendMSG(invited, plugin.L.g("INVITE_COSTS", ChatColor.YELLOW, ChatColor.BLUE, null, null, null, plugin.economy.format(plugin.Settings.getiConomySupport().getMustPay()), null));
			}
			SendMSG(invited, ChatColor.YELLOW + plugin.L.get("INVITE_HOW_TO_ACCEPT"));
			// The timer is keyed on the inviter and the halfway text is empty, so no reminder is
			// sent before the invite expires.
			CountGameShutdown(inviter, field, plugin.L.get("INVITE_EXPIRED"), plugin.L.get("INVITE_EXPIRED"), "", plugin.Settings.getTimerSupport().getInviteAccept());
		}
	}

	public void CancelInvite(Player inviter)
	{
		if(!plugin.Invited.containsKey(inviter))
		{
			SendMSG(inviter, ChatColor.RED + plugin.L.get("INVITE_NOTHING_TO_CANCEL"));
			return;
		}
		// The timer is cancelled before the invite maps are cleared, so it cannot fire against a
		// half-removed invite.
		Player invited = plugin.Invited.remove(inviter);
		PreventGameShutdown(inviter);
		plugin.Invite.remove(invited);
		plugin.InviteFieldName.remove(invited);
		SendMSG(inviter, plugin.L.g("INVITE_CANCELLED", ChatColor.RED, ChatColor.BLUE, null, inviter.getName(), null, null, null));
		SendMSG(invited, plugin.L.g("INVITE_CANCELLED", ChatColor.RED, ChatColor.BLUE, null, inviter.getName(), null, null, null));
	}

	/**
	 * Replaces the player's timers: halfway the reminder, at the end the invite or game of that
	 * player ends if it still runs, and the player, who waited, loses.
	 */
	public void CountGameShutdown(final Player player, final String field, final String messageToPlayer, final String messageToOpponent, final String halfwayMessage, int minutes)
	{
		// Any older timers of this player are cancelled first, so each player has at most one
		// pair.
		PreventGameShutdown(player);
		// 20 ticks a second: 5 minutes gives 6000 ticks, with the reminder at 3000.
		long Ticks = minutes * 60L * 20L;
		int Halfway = plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
			public void run() {
				if(halfwayMessage.length() > 0)
				{
					SendMSG(player, ChatColor.YELLOW + halfwayMessage);
				}
			}
		}, Ticks / 2);
		int End = plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
			public void run() {
				// Invited is checked first, so an inviter whose invite is still pending is treated
				// as the invite case and not as a game.
				Player Opponent = plugin.Invited.containsKey(player) ? plugin.Invited.get(player) : plugin.Player2Player.get(player);
				boolean Running = Opponent != null || plugin.IsPlayingAlone.containsKey(player);
				if(Running && messageToPlayer.length() > 0)
				{
					SendMSG(player, ChatColor.RED + messageToPlayer);
				}
				if(Opponent != null && messageToOpponent.length() > 0)
				{
					SendMSG(Opponent, ChatColor.RED + messageToOpponent);
				}
				// An expired invite only clears the three invite maps; a running game ends through
				// EndGame for both players.
				if(plugin.Invited.containsKey(player))
				{
					plugin.Invited.remove(player);
					plugin.Invite.remove(Opponent);
					plugin.InviteFieldName.remove(Opponent);
				}
				else if(Running)
				{
					EndGame(player, Opponent, field);
				}
			}
		}, Ticks);
		DisableTimers(End);
		// The ids are stored after scheduling so PreventGameShutdown can cancel both tasks later.
		plugin.RunningTasksHalfWayThere.put(player, Halfway);
		plugin.RunningTasks.put(player, End);
	}

	/**
	 * Cancels both tasks but leaves their ids in the maps until CountGameShutdown overwrites them.
	 */
	public void PreventGameShutdown(Player player)
	{
		if(plugin.RunningTasks.containsKey(player))
		{
			plugin.getServer().getScheduler().cancelTask(plugin.RunningTasks.get(player));
		}
		if(plugin.RunningTasksHalfWayThere.containsKey(player))
		{
			plugin.getServer().getScheduler().cancelTask(plugin.RunningTasksHalfWayThere.get(player));
		}
	}

	public void CancelTasks()
	{
		// CountGameShutdown fills both maps for a player, and PreventGameShutdown cancels both.
		for(Player p : new ArrayList<Player>(plugin.RunningTasks.keySet()))
		{
			PreventGameShutdown(p);
		}
		if(plugin.Timers.containsKey(2))
		{
			// Also cancels the plugin-wide task stored under key 2 in Timers.
			plugin.getServer().getScheduler().cancelTask(plugin.Timers.get(2));
		}
	}

	/**
	 * Puts one player in a game: the maps, the saved place and inventory, a bone, the side's
	 * spawn point and the boat-placing timer.
	 */
	private void PutInField(Player player, String side, String field)
	{
		// PlayerField is set first because OwnSide, used for the teleport below, reads it.
		plugin.PlayerField.put(player, new String[] {side, field});
		plugin.Started.put(player, false);
		plugin.PlayerTurn.put(player, false);
		// Boat placement starts with the big boat; SetNextBoatMode cycles from there.
		plugin.BoatMode.put(player, plugin.L.get("BOATS_BIG_NAME"));
		plugin.boatFrom.put(player, new ArrayList<String>());
		plugin.boatTo.put(player, new ArrayList<String>());
		plugin.HitPlaces.put(player, new ArrayList<String>());
		plugin.BoatSunk.put(player, new ArrayList<String>());
		plugin.PlacePut.put(player, new ArrayList<String>());
		plugin.BoatHits.put(player, 0);
		plugin.OldPlayerLocation.put(player, player.getLocation());
		// The inventory is saved before clearing it, and CleanUpPlayer puts it back.
		plugin.PlayerInv.put(player, player.getInventory().getContents());
		player.getInventory().clear();
		player.getInventory().addItem(new ItemStack(Material.BONE, 1));
		player.teleport(OwnSide(player).toLocation(player, 2));
		SendMSG(player, plugin.L.g("INGAME_GAME_STARTED_ON", ChatColor.GREEN, ChatColor.BLUE, null, null, field, null, null));
		SendMSG(player, ChatColor.YELLOW + plugin.L.get("INGAME_HOW_TO_PLACE_BOATS"));
		CountGameShutdown(player, field, plugin.L.get("INGAME_WAITED_TO_LONG_TO_PLACE_BOATS"), plugin.L.get("INGAME_OPPONENT_WAITED_TO_LONG"), plugin.L.get("INGAME_REMEMBER_TO_PLACE_BOATS"), plugin.Settings.getTimerSupport().getBoatPlacement());
	}

	/**
	 * Withdraws the fee without checking the balance; callers check with HasEntryMoney or the
	 * economy setting first.
	 */
	private void PayEntry(Player player)
	{
		iConomyRemoveMoney(player, plugin.Settings.getiConomySupport().getMustPay());
		SendMSG(player, plugin.L.g("MONEY_PAID_TO_PLAY", ChatColor.YELLOW, ChatColor.BLUE, null, null, null, plugin.economy.format(plugin.Settings.getiConomySupport().getMustPay()), null));
	}

	/**
	 * Both players pay before any map changes, when the economy and the pay-to-play-together
	 * setting are on.
	 */
	public void PutPlayersInField(Player invited, Player inviter, String field)
	{
		if(iConomyEnabled() && plugin.Settings.getiConomySupport().getPayToPlayTogether())
		{
			PayEntry(inviter);
			PayEntry(invited);
		}
		// Both directions are stored before PutInField so either player can find the other.
		plugin.Player2Player.put(inviter, invited);
		plugin.Player2Player.put(invited, inviter);
		// The inviter always gets side 1 and the invited player side 2.
		PutInField(inviter, "1", field);
		PutInField(invited, "2", field);
	}

	public void PutPlayersInFieldSingle(Player player, String typed)
	{
		String field = GetField(typed);
		// A pending invite sent or received blocks a single game, and the message names which of
		// the two it is.
		Player Other = plugin.Invited.containsKey(player) ? plugin.Invited.get(player) : plugin.Invite.get(player);
		if(Other != null)
		{
			SendMSG(player, plugin.L.g(plugin.Invited.containsKey(player) ? "INVITE_ALREADY_SEND_TO_PERSON" : "INVITE_ALREADY_SEND_BY_PERSON", ChatColor.RED, ChatColor.BLUE, null, Other.getDisplayName(), null, null, null) + " " + plugin.L.get("HELP_INFO_MESSAGE"));
			return;
		}
		if(!HasEntryMoney(player, plugin.Settings.getiConomySupport().getPayToPlayAlone()))
		{
			return;
		}
		if(iConomyEnabled() && plugin.Settings.getiConomySupport().getPayToPlayAlone())
		{
			PayEntry(player);
		}
		int Number = 0;
		// Takes the smallest free computer number: with 0 and 1 in use it picks 2.
		while(plugin.ComputerNumber.containsValue(Number))
		{
			Number++;
		}
		// The field name must exist: the computer always gets side 2, which is index 1.
		ZeeSlagLoc Side2 = plugin.PlayerFieldLocations.get(field).get(1);
		plugin.IsPlayingAlone.put(player, true);
		plugin.ComputerNumber.put(player, Number);
		plugin.SPlayerField.put(Number, field);
		plugin.SboatFrom.put(Number, new ArrayList<String>());
		plugin.SboatTo.put(Number, new ArrayList<String>());
		plugin.SHitPlaces.put(Number, new ArrayList<String>());
		plugin.SBoatSunk.put(Number, new ArrayList<String>());
		plugin.SPlacePut.put(Number, new ArrayList<String>());
		plugin.SBoatHits.put(Number, 0);
		// The computer's boats are placed at random before the player enters, so they exist before
		// the first shot.
		RandomBoats(plugin.SboatFrom.get(Number), plugin.SboatTo.get(Number), Side2);
		PutInField(player, "1", field);
		if(plugin.Settings.getShowSinglePlayerBoats())
		{
			// Drawn to this player only and only as fake blocks, leaving the world unchanged.
			DrawBoats(plugin.SboatFrom.get(Number), plugin.SboatTo.get(Number), player, null, plugin.getServer().getWorld(Side2.getWorld()));
		}
	}

	/**
	 * Undoes PutInField: restores the inventory, cancels the timers and drops every per-player
	 * entry; it does not teleport and leaves the invite and single-game maps alone.
	 */
	private void CleanUpPlayer(Player player)
	{
		if(plugin.PlayerInv.containsKey(player))
		{
			player.getInventory().setContents(plugin.PlayerInv.remove(player));
		}
		PreventGameShutdown(player);
		plugin.Started.remove(player);
		plugin.PlayerTurn.remove(player);
		plugin.BoatMode.remove(player);
		plugin.boatFrom.remove(player);
		plugin.boatTo.remove(player);
		plugin.HitPlaces.remove(player);
		plugin.BoatSunk.remove(player);
		plugin.PlacePut.remove(player);
		plugin.BoatHits.remove(player);
		plugin.PlayerField.remove(player);
		plugin.PlayerRespawned.remove(player);
		plugin.Player2Player.remove(player);
		if(plugin.ArrowLocations.containsKey(player))
		{
			// The arrow entity is removed from the world as well as from the map.
			plugin.ArrowLocations.remove(player).remove();
		}
	}

	public void CleanUpFields(Player player)
	{
		// The opponent is read before cleanup, because CleanUpPlayer removes the Player2Player
		// entry.
		Player Opponent = plugin.Player2Player.get(player);
		CleanUpPlayer(player);
		if(Opponent != null)
		{
			CleanUpPlayer(Opponent);
		}
	}

	public void CleanUpFieldsSingle(Player player)
	{
		// Removing the number frees it for the next single game, and then the entries keyed by
		// that number are dropped.
		Integer Number = plugin.ComputerNumber.remove(player);
		if(Number != null)
		{
			plugin.SPlayerField.remove(Number);
			plugin.SboatFrom.remove(Number);
			plugin.SboatTo.remove(Number);
			plugin.SHitPlaces.remove(Number);
			plugin.SBoatSunk.remove(Number);
			plugin.SPlacePut.remove(Number);
			plugin.SBoatHits.remove(Number);
		}
		plugin.IsPlayingAlone.remove(player);
		CleanUpPlayer(player);
	}

	/**
	 * Ends a game as surrender does: cleans up, and teleports back and restores the field when
	 * AutomaticallyCleanUpAndTeleport is on. Opponent is null in a single game.
	 */
	private void EndGame(Player player, Player Opponent, String field)
	{
		// The sides and world are read before cleanup; the field definition itself stays.
		ArrayList<ZeeSlagLoc> Sides = plugin.PlayerFieldLocations.get(field);
		World world = plugin.getServer().getWorld(Sides.get(0).getWorld());
		if(Opponent != null)
		{
			CleanUpFields(player);
		}
		else
		{
			CleanUpFieldsSingle(player);
		}
		// Arrays.asList accepts the null opponent of a single game, which the loop then skips.
		for(Player p : Arrays.asList(player, Opponent))
		{
			if(p == null)
			{
				continue;
			}
			if(plugin.Settings.getAutomaticallyCleanUpAndTeleport())
			{
				// Cleanup ran first, so TeleportPlayerBack no longer sees a game and returns 0,
				// sending the player back.
				TeleportPlayerBack(p);
				SendMSG(p, ChatColor.GOLD + plugin.L.get("GAME_END_PLAYERFIELDS_CLEANEDUP"));
				// Both sides are rebuilt for each player, so in a two-player game the world blocks
				// are built twice and each player gets every block sent.
				for(ZeeSlagLoc Side : Sides)
				{
					RestorePlayerField(Side.toLocation(p, 0), Side.toLocation(p, 1), p, world);
				}
			}
			else
			{
				SendMSG(p, ChatColor.GOLD + plugin.L.get("GAME_END_YOU_CAN_CLEANUP"));
			}
		}
	}

	//<--------------------|Boats|-------------------->

	private List<String> BoatNames()
	{
		// Order big, medium, normal, small, the same order used by boat lengths, RandomBoats
		// counts and CheckAllBoatNum.
		return Arrays.asList(plugin.L.get("BOATS_BIG_NAME"), plugin.L.get("BOATS_MEDIUM_NAME"), plugin.L.get("BOATS_NORMAL_NAME"), plugin.L.get("BOATS_SMALL_NAME"));
	}

	/**
	 * Must run again after the language changes, because the keys are the localized boat names.
	 */
	public void PopulateBoatBlocks()
	{
		BoatBlocks.clear();
		for(int i = 0; i < 4; i++)
		{
			List<ZeeSlagBoatInfo> Blocks = new ArrayList<ZeeSlagBoatInfo>();
			// Lengths 7, 6, 5 and 4 for big, medium, normal and small.
			int Length = 7 - i;
			for(int z = 0; z < Length; z++)
			{
				Blocks.add(new ZeeSlagBoatInfo(BoatBlock, 0, 0, 0, z, 0, Length - 1));
			}
			BoatBlocks.put(BoatNames().get(i), Blocks);
		}
	}

	/**
	 * The way the player faces: w is +z, n is -x, e is -z and s is +x; yaw 0 faces +z.
	 */
	public String GetDir(Player player)
	{
		// Brings any yaw into [0, 360): -90 becomes 270, which gives "s".
		double yaw = ((player.getLocation().getYaw() % 360) + 360) % 360;
		if(yaw >= 45 && yaw < 135)
		{
			return "n";
		}
		else if(yaw >= 135 && yaw < 225)
		{
			return "e";
		}
		else if(yaw >= 225 && yaw < 315)
		{
			return "s";
		}
		return "w";
	}

	/**
	 * Returns 1 for the player's own side, 3 for the opponent's side and 2 for neither or for a
	 * player not in a game; checkHeight counts blocks above the floor.
	 */
	public int WithinLocation(int x, int y, int z, int checkHeight, Player player)
	{
		if(!plugin.PlayerField.containsKey(player))
		{
			return 2;
		}
		int Own = Integer.parseInt(plugin.PlayerField.get(player)[0]) - 1;
		ArrayList<ZeeSlagLoc> Sides = plugin.PlayerFieldLocations.get(plugin.PlayerField.get(player)[1]);
		String World = player.getWorld().getName();
		if(World.equalsIgnoreCase(Sides.get(Own).getWorld()) && Inside(Sides.get(Own), x, y, z, checkHeight))
		{
			return 1;
		}
		if(World.equalsIgnoreCase(Sides.get(1 - Own).getWorld()) && Inside(Sides.get(1 - Own), x, y, z, checkHeight))
		{
			return 3;
		}
		return 2;
	}

	public boolean WithinLocation(int x, int y, int z, int x1, int y1, int z1, int checkHeight, Player player)
	{
		// True only when both ends lie on the player's own side.
		return WithinLocation(x, y, z, checkHeight, player) == 1 && WithinLocation(x1, y1, z1, checkHeight, player) == 1;
	}

	/**
	 * Reads the first three comma parts, so it works for both from entries and to entries.
	 */
	private static int[] Coords(String entry)
	{
		String[] p = entry.split(",");
		return new int[] {Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2])};
	}

	private static String BoatName(String from)
	{
		// The limit of 4 keeps any commas inside the boat name.
		return from.split(",", 4)[3];
	}

	/**
	 * The index of the first boat whose blocks overlap the box, or -1.
	 */
	private static int BoatIn(List<String> from, List<String> to, int x, int y, int z, int x1, int y1, int z1)
	{
		// Boxes overlap when they overlap on every axis, bounds included; the box corners may come
		// in any order, but each boat's from must not exceed its to.
		for(int i = 0; i < from.size(); i++)
		{
			int[] a = Coords(from.get(i));
			int[] b = Coords(to.get(i));
			// Example: a boat from (3,0,5) to (3,0,8) against the box (2,0,9)-(4,0,9) gives no
			// overlap, because 9 > 8 on z.
			if(Math.min(x, x1) <= b[0] && Math.max(x, x1) >= a[0] && Math.min(y, y1) <= b[1] && Math.max(y, y1) >= a[1] && Math.min(z, z1) <= b[2] && Math.max(z, z1) >= a[2])
			{
				return i;
			}
		}
		return -1;
	}

	public boolean AlreadyStandBoat(Player player, int x, int y, int z, int x1, int y1, int z1)
	{
		return BoatIn(plugin.boatFrom.get(player), plugin.boatTo.get(player), x, y, z, x1, y1, z1) >= 0;
	}

	/**
	 * From and to must always be added together so their indexes stay matched, with from at or
	 * below to on each axis as DrawBoats expects.
	 */
	public void AddBoatToList(Player player, int x, int y, int z, int x1, int y1, int z1, String name)
	{
		plugin.boatFrom.get(player).add(x + "," + y + "," + z + "," + name);
		plugin.boatTo.get(player).add(x1 + "," + y1 + "," + z1);
	}

	/**
	 * Only the clients see the change; the world block stays as it is.
	 */
	public void SetBlockChangeMulti(int id, int data, int x, int y, int z, Player player, Player p2, World world)
	{
		Location loc = new Location(world, x, y, z);
		player.sendBlockChange(loc, id, (byte) data);
		if(p2 != null)
		{
			p2.sendBlockChange(loc, id, (byte) data);
		}
	}

	public void SendPlayerCannotPlaceBoatHere(Player player)
	{
		SendMSG(player, ChatColor.RED + plugin.L.get("INGAME_PLACE_BOAT_OVERLAPS"));
	}

	private void DrawBoats(List<String> from, List<String> to, Player player, Player p2, World world)
	{
		// Every boat is drawn as a fake block at its from y, covering each x and z between its
		// ends.
		for(int i = 0; i < from.size(); i++)
		{
			int[] a = Coords(from.get(i));
			int[] b = Coords(to.get(i));
			for(int x = a[0]; x <= b[0]; x++)
			{
				for(int z = a[2]; z <= b[2]; z++)
				{
					SetBlockChangeMulti(BoatBlock, 0, x, a[1], z, player, p2, world);
				}
			}
		}
	}

	public String RemoveBoat(Player player, World world, int x, int y, int z)
	{
		List<String> from = plugin.boatFrom.get(player);
		int Floor = OwnSide(player).getBlockY();
		// Finds the boat covering (x, z) at floor height, whatever y was clicked; "" means no boat
		// is there.
		int i = BoatIn(from, plugin.boatTo.get(player), x, Floor, z, x, Floor, z);
		if(i < 0)
		{
			return "";
		}
		int[] a = Coords(from.get(i));
		int[] b = Coords(plugin.boatTo.get(player).get(i));
		// Both entries are removed at the same index to keep the lists matched.
		String name = BoatName(from.remove(i));
		plugin.boatTo.get(player).remove(i);
		for(int bx = a[0]; bx <= b[0]; bx++)
		{
			for(int bz = a[2]; bz <= b[2]; bz++)
			{
				// Sends the real world blocks to the player and to the opponent if there is one,
				// erasing the fake boat for both.
				SetBlockChangeMulti(world.getBlockAt(bx, a[1], bz).getTypeId(), world.getBlockAt(bx, a[1], bz).getData(), bx, a[1], bz, player, plugin.Player2Player.get(player), world);
			}
		}
		return name;
	}

	public boolean SetNextBoatMode(Player player)
	{
		// Refused once Started is true for the player.
		if(plugin.Started.containsKey(player) && plugin.Started.get(player))
		{
			return false;
		}
		List<String> Names = BoatNames();
		// Cycles big, medium, normal, small, then big again; a mode not in the list, as after a
		// language change, gives indexOf -1 and so starts at big.
		String Next = Names.get((Names.indexOf(plugin.BoatMode.get(player)) + 1) % Names.size());
		plugin.BoatMode.put(player, Next);
		SendMSG(player, plugin.L.g("INGAME_BOAT_MODE_CHANGED", ChatColor.YELLOW, ChatColor.BLUE, null, Next, null, null, null));
		return true;
	}

	/**
	 * Case-insensitive count of the player's placed boats with that name; 0 when the player has no
	 * list.
	 */
	public int GetBoatNum(Player player, String name)
	{
		int Count = 0;
		if(plugin.boatFrom.containsKey(player))
		{
			for(String from : plugin.boatFrom.get(player))
			{
				if(BoatName(from).equalsIgnoreCase(name))
				{
					Count++;
				}
			}
		}
		return Count;
	}

	/**
	 * The counts must match the side's exactly, so placing too many of a type fails just like
	 * placing too few.
	 */
	public boolean CheckAllBoatNum(Player player)
	{
		ZeeSlagLoc Side = OwnSide(player);
		List<String> Names = BoatNames();
		return GetBoatNum(player, Names.get(0)) == Side.getBig() && GetBoatNum(player, Names.get(1)) == Side.getMedium()
				&& GetBoatNum(player, Names.get(2)) == Side.getNormal() && GetBoatNum(player, Names.get(3)) == Side.getSmall();
	}

	/**
	 * Places the side's boat counts at random in from and to; false when a bounded number of tries
	 * cannot fit them.
	 */
	private boolean RandomBoats(List<String> from, List<String> to, ZeeSlagLoc Side)
	{
		// With 1, each candidate is checked against a box one block wider on every side, so boats
		// cannot even touch diagonally.
		int Between = plugin.Settings.getMustBeOneBlockBetweenBoats() ? 1 : 0;
		int[] Counts = {Side.getBig(), Side.getMedium(), Side.getNormal(), Side.getSmall()};
		int y = Side.getBlockY();
		List<String> Names = BoatNames();
		// Up to 100 full layouts, each boat getting up to 100 tries; a failed boat clears
		// everything and restarts the layout.
		for(int Attempt = 0; Attempt < 100; Attempt++)
		{
			from.clear();
			to.clear();
			// Starts true, so a side with zero boats of every type succeeds at once.
			boolean Fits = true;
			for(int t = 0; t < 4 && Fits; t++)
			{
				int Length = BoatBlocks.get(Names.get(t)).size();
				for(int n = 0; n < Counts[t] && Fits; n++)
				{
					Fits = false;
					for(int Try = 0; Try < 100 && !Fits; Try++)
					{
						boolean AlongX = rnd.nextBoolean();
						// Example on a 10-wide side: a boat of length 7 along X leaves a Width of
						// 4, so x runs from X to X + 3 and its end stays at or below X + 9.
						int Width = Side.getBlockX1() - Side.getBlockX() + 1 - (AlongX ? Length - 1 : 0);
						int Depth = Side.getBlockZ1() - Side.getBlockZ() + 1 - (AlongX ? 0 : Length - 1);
						if(Width <= 0 || Depth <= 0)
						{
							continue;
						}
						int x = Side.getBlockX() + rnd.nextInt(Width);
						int z = Side.getBlockZ() + rnd.nextInt(Depth);
						int x1 = AlongX ? x + Length - 1 : x;
						int z1 = AlongX ? z : z + Length - 1;
						// All boats lie on the floor y, so only x and z can collide.
						if(BoatIn(from, to, x - Between, y, z - Between, x1 + Between, y, z1 + Between) < 0)
						{
							from.add(x + "," + y + "," + z + "," + Names.get(t));
							to.add(x1 + "," + y + "," + z1);
							Fits = true;
						}
					}
				}
			}
			if(Fits)
			{
				return true;
			}
		}
		// On failure both lists are left empty.
		from.clear();
		to.clear();
		return false;
	}

	public boolean RandomPlayerFieldForPlayer(Player player, String field, int sideIndex)
	{
		ZeeSlagLoc Side = plugin.PlayerFieldLocations.get(field).get(sideIndex);
		World world = plugin.getServer().getWorld(Side.getWorld());
		List<String> from = new ArrayList<String>();
		List<String> to = new ArrayList<String>();
		// The new layout is built in fresh lists, so a failed attempt leaves the player's current
		// boats untouched.
		if(!RandomBoats(from, to, Side))
		{
			return false;
		}
		// The old drawing is erased on the player's client before the new boats are drawn.
		SimulateRestorePlayerField(Side.toLocation(player, 0), Side.toLocation(player, 1), player, world);
		plugin.boatFrom.put(player, from);
		plugin.boatTo.put(player, to);
		// The boats are drawn for the opponent too when there is one.
		DrawBoats(from, to, player, plugin.Player2Player.get(player), world);
		return true;
	}

	//<--------------------|Shots|-------------------->

	public boolean isMyTurn(Player player)
	{
		// A player with no entry never has the turn.
		return plugin.PlayerTurn.containsKey(player) && plugin.PlayerTurn.get(player);
	}

	/**
	 * Marks the shot on the shooter's radar and, on a hit, turns the target block into netherrack.
	 * Returns the hit boat's index, or -1 for a miss.
	 */
	private int Shoot(List<String> from, List<String> to, List<String> hits, World own, int x, int y, int z, World target, int newx, int newy, int newz)
	{
		// own, x, y, z are the shooter's radar square and target, newx, newy, newz the square shot
		// at; the hit list belongs to the target's owner.
		int Boat = BoatIn(from, to, newx, newy, newz, newx, newy, newz);
		SetBlock(own, x, y, z, Boat >= 0 ? Material.DIODE_BLOCK_ON.getId() : Material.DIODE_BLOCK_OFF.getId(), 0);
		if(Boat >= 0)
		{
			hits.add(newx + "," + newy + "," + newz);
			// A hit also changes the real world block, so everyone sees it.
			SetBlock(target, newx, newy, newz, Material.NETHERRACK.getId(), 0);
		}
		return Boat;
	}

	/**
	 * True when this hit sank the boat: all its blocks are hit and it was not sunk before.
	 */
	private boolean Sunk(List<String> from, List<String> to, List<String> hits, List<String> sunk, int Boat)
	{
		int[] a = Coords(from.get(Boat));
		int[] b = Coords(to.get(Boat));
		// Every block of the boat at its from y must be in the hit list.
		for(int x = a[0]; x <= b[0]; x++)
		{
			for(int z = a[2]; z <= b[2]; z++)
			{
				if(!hits.contains(x + "," + a[1] + "," + z))
				{
					return false;
				}
			}
		}
		// The boat index is stored as text, so a sunk boat is reported only once.
		if(sunk.contains(Boat + ""))
		{
			return false;
		}
		sunk.add(Boat + "");
		return true;
	}

	private void PayWinner(Player player)
	{
		// Only deposits while the economy is enabled; the amount is the win setting.
		if(iConomyEnabled())
		{
			iConomyAddMoney(player, plugin.Settings.getiConomySupport().getGetWhenWin());
			SendMSG(player, plugin.L.g("MONEY_WON", ChatColor.GREEN, ChatColor.BLUE, null, null, null, plugin.economy.format(plugin.Settings.getiConomySupport().getGetWhenWin()), null));
		}
	}

	/**
	 * The turn timer; running out ends the game through CountGameShutdown.
	 */
	private void StartTurnTimer(Player player, String field)
	{
		CountGameShutdown(player, field, plugin.L.get("INGAME_WAITED_TO_LONG_FOR_MOVE"), plugin.L.get("INGAME_OPPONENT_WAITED_TO_LONG"), plugin.L.get("INGAME_REMEMBER_TO_MAKE_MOVE"), plugin.Settings.getTimerSupport().getTurn());
	}

	public boolean SetDiode(Player player, int x, int y, int z, int newx, int newy, int newz)
	{
		Player p2 = plugin.Player2Player.get(player);
		String field = plugin.PlayerField.get(player)[1];
		// Repeat shots are checked by x and z only, so the same square at another height still
		// counts as repeated.
		if(plugin.PlacePut.get(player).contains(newx + "," + newz))
		{
			SendMSG(player, ChatColor.RED + plugin.L.get("INGAME_ALREADY_SHOT_HERE"));
			return false;
		}
		plugin.PlacePut.get(player).add(newx + "," + newz);
		ZeeSlagLoc Own = OwnSide(player);
		ZeeSlagLoc Other = OwnSide(p2);
		// The radar mark sits at the shooter's own x and z, on the glass at floor + 4.
		int Boat = Shoot(plugin.boatFrom.get(p2), plugin.boatTo.get(p2), plugin.HitPlaces.get(p2), plugin.getServer().getWorld(Own.getWorld()), x, Own.getBlockY() + 4, z, plugin.getServer().getWorld(Other.getWorld()), newx, newy, newz);
		boolean KeepTurn = false;
		if(Boat >= 0)
		{
			plugin.BoatHits.put(player, plugin.BoatHits.get(player) + 1);
			if(Sunk(plugin.boatFrom.get(p2), plugin.boatTo.get(p2), plugin.HitPlaces.get(p2), plugin.BoatSunk.get(p2), Boat))
			{
				String Name = BoatName(plugin.boatFrom.get(p2).get(Boat));
				SendMSG(player, plugin.L.g("INGAME_YOU_SUNK", ChatColor.GREEN, ChatColor.BLUE, null, Name, null, null, null));
				SendMSG(p2, plugin.L.g("INGAME_OPPONENT_SUNK", ChatColor.RED, ChatColor.BLUE, null, Name, null, null, null));
				KeepTurn = plugin.Settings.getMayGoAgainWhenSunk();
			}
			else
			{
				SendMSG(player, plugin.L.g("INGAME_YOU_HIT", ChatColor.GREEN, ChatColor.BLUE, null, p2.getName(), null, null, null));
				SendMSG(p2, plugin.L.g("INGAME_OPPONENT_HIT", ChatColor.RED, ChatColor.BLUE, null, player.getName(), null, null, null));
				KeepTurn = plugin.Settings.getMayGoAgainWhenHit();
			}
			// A win needs the shooter's hit count to reach the defending side's total.
			if(plugin.BoatHits.get(player) >= Other.getTotal())
			{
				SendMSG(player, plugin.L.g("INGAME_YOU_WON", ChatColor.GOLD, ChatColor.BLUE, null, p2.getName(), null, null, null));
				SendMSG(p2, plugin.L.g("INGAME_YOU_LOST", ChatColor.RED, ChatColor.BLUE, null, player.getName(), null, null, null));
				PayWinner(player);
				EndGame(player, p2, field);
				// After a win the turn code is skipped, because EndGame has already cleared both
				// players.
				return true;
			}
		}
		else
		{
			SendMSG(player, plugin.L.g("INGAME_YOU_MISSED", ChatColor.YELLOW, ChatColor.BLUE, null, p2.getName(), null, null, null));
			SendMSG(p2, plugin.L.g("INGAME_OPPONENT_MISSED", ChatColor.YELLOW, ChatColor.BLUE, null, player.getName(), null, null, null));
		}
		Player Next = KeepTurn ? player : p2;
		plugin.PlayerTurn.put(player, KeepTurn);
		plugin.PlayerTurn.put(p2, !KeepTurn);
		// Both timers are cancelled so that only the next player's turn timer runs.
		PreventGameShutdown(player);
		PreventGameShutdown(p2);
		SendMSG(Next, ChatColor.YELLOW + plugin.L.get("INGAME_YOUR_TURN"));
		StartTurnTimer(Next, field);
		return true;
	}

	/**
	 * With computer true the computer shoots at the player's boats and no turn is handed over
	 * here; otherwise the player shoots at the computer's boats.
	 */
	public boolean SetDiodeSingle(Player player, int x, int y, int z, int newx, int newy, int newz, boolean computer)
	{
		int Number = plugin.ComputerNumber.get(player);
		String field = plugin.SPlayerField.get(Number);
		ZeeSlagLoc Side1 = plugin.PlayerFieldLocations.get(field).get(0);
		ZeeSlagLoc Side2 = plugin.PlayerFieldLocations.get(field).get(1);
		World World1 = plugin.getServer().getWorld(Side1.getWorld());
		World World2 = plugin.getServer().getWorld(Side2.getWorld());
		if(computer)
		{
			// The computer's tries are recorded before shooting, so ComputerTurn never picks the
			// same square again.
			plugin.SPlacePut.get(Number).add(newx + "," + newz);
			// The computer's radar mark goes on side 2, at its floor + 4.
			int Boat = Shoot(plugin.boatFrom.get(player), plugin.boatTo.get(player), plugin.HitPlaces.get(player), World2, x, Side2.getBlockY() + 4, z, World1, newx, newy, newz);
			if(Boat < 0)
			{
				SendMSG(player, ChatColor.YELLOW + plugin.L.get("INGAME_COMPUTER_MISSED"));
				return true;
			}
			plugin.SBoatHits.put(Number, plugin.SBoatHits.get(Number) + 1);
			if(Sunk(plugin.boatFrom.get(player), plugin.boatTo.get(player), plugin.HitPlaces.get(player), plugin.BoatSunk.get(player), Boat))
			{
				SendMSG(player, plugin.L.g("INGAME_OPPONENT_SUNK", ChatColor.RED, ChatColor.BLUE, null, BoatName(plugin.boatFrom.get(player).get(Boat)), null, null, null));
			}
			else
			{
				SendMSG(player, ChatColor.RED + plugin.L.get("INGAME_COMPUTER_HIT"));
			}
			// The computer wins when its hits reach side 1's total; the game then ends as a single
			// game.
			if(plugin.SBoatHits.get(Number) >= Side1.getTotal())
			{
				SendMSG(player, ChatColor.RED + plugin.L.get("INGAME_COMPUTER_WON"));
				EndGame(player, null, field);
			}
			return true;
		}
		// The player's own shots follow the same rules as in SetDiode, against the computer's
		// lists.
		if(plugin.PlacePut.get(player).contains(newx + "," + newz))
		{
			SendMSG(player, ChatColor.RED + plugin.L.get("INGAME_ALREADY_SHOT_HERE"));
			return false;
		}
		plugin.PlacePut.get(player).add(newx + "," + newz);
		int Boat = Shoot(plugin.SboatFrom.get(Number), plugin.SboatTo.get(Number), plugin.SHitPlaces.get(Number), World1, x, Side1.getBlockY() + 4, z, World2, newx, newy, newz);
		boolean KeepTurn = false;
		if(Boat >= 0)
		{
			plugin.BoatHits.put(player, plugin.BoatHits.get(player) + 1);
			if(Sunk(plugin.SboatFrom.get(Number), plugin.SboatTo.get(Number), plugin.SHitPlaces.get(Number), plugin.SBoatSunk.get(Number), Boat))
			{
				SendMSG(player, plugin.L.g("INGAME_YOU_SUNK", ChatColor.GREEN, ChatColor.BLUE, null, BoatName(plugin.SboatFrom.get(Number).get(Boat)), null, null, null));
				KeepTurn = plugin.Settings.getMayGoAgainWhenSunk();
			}
			else
			{
				SendMSG(player, plugin.L.g("INGAME_YOU_HIT", ChatColor.GREEN, ChatColor.BLUE, null, "ZeeSlag", null, null, null));
				KeepTurn = plugin.Settings.getMayGoAgainWhenHit();
			}
			if(plugin.BoatHits.get(player) >= Side2.getTotal())
			{
				SendMSG(player, plugin.L.g("INGAME_YOU_WON", ChatColor.GOLD, ChatColor.BLUE, null, "ZeeSlag", null, null, null));
				PayWinner(player);
				EndGame(player, null, field);
				return true;
			}
		}
		else
		{
			SendMSG(player, plugin.L.g("INGAME_YOU_MISSED", ChatColor.YELLOW, ChatColor.BLUE, null, "ZeeSlag", null, null, null));
		}
		// When the turn passes, the computer shoots at once inside this same call; if that ends
		// the game, nothing more is done.
		if(!KeepTurn)
		{
			plugin.PlayerTurn.put(player, false);
			ComputerTurn(player, Number, Side1, Side2, World1);
			if(!plugin.IsPlayingAlone.containsKey(player))
			{
				return true;
			}
			plugin.PlayerTurn.put(player, true);
			SendMSG(player, ChatColor.YELLOW + plugin.L.get("INGAME_YOUR_TURN"));
		}
		// The player's timer restarts after a kept turn as well as after the computer's moves.
		StartTurnTimer(player, field);
		return true;
	}

	/**
	 * The computer shoots at random at squares of side 1 it has not tried, until it misses or the
	 * game ends.
	 */
	private void ComputerTurn(Player player, int Number, ZeeSlagLoc Side1, ZeeSlagLoc Side2, World World1)
	{
		// Repeats while the computer keeps hitting; it stops on a miss, when the game ends or when
		// no square is left.
		while(plugin.IsPlayingAlone.containsKey(player))
		{
			List<String> Free = new ArrayList<String>();
			for(int x = Side1.getBlockX(); x <= Side1.getBlockX1(); x++)
			{
				for(int z = Side1.getBlockZ(); z <= Side1.getBlockZ1(); z++)
				{
					if(!plugin.SPlacePut.get(Number).contains(x + "," + z))
					{
						Free.add(x + "," + z);
					}
				}
			}
			if(Free.isEmpty())
			{
				return;
			}
			// Picks uniformly among the squares not yet tried, stored as "x,z".
			String[] Target = Free.get(rnd.nextInt(Free.size())).split(",");
			int tx = Integer.parseInt(Target[0]);
			int tz = Integer.parseInt(Target[1]);
			// The hit count before the shot shows afterwards whether the shot hit.
			int Hits = plugin.SBoatHits.get(Number);
			// The radar x and z are mirrored onto side 2: with side 1 at 100 to 109 and side 2 at
			// 113 to 122, tx = 100 gives 122 and tx = 109 gives 113.
			SetDiodeSingle(player, Side1.getBlockX() + Side2.getBlockX1() - tx, Side2.getBlockY() + 3, Side1.getBlockZ() + Side2.getBlockZ1() - tz, tx, Side1.getBlockY(), tz, true);
			if(plugin.Settings.getUseLightningInSteadOfArrows())
			{
				World1.strikeLightning(new Location(World1, tx, Side1.getBlockY(), tz));
			}
			else
			{
				if(plugin.ArrowLocations.containsKey(player))
				{
					// Only the newest arrow is kept; the previous one is removed from the world.
					plugin.ArrowLocations.get(player).remove();
				}
				// The arrow starts four blocks above the square's center and flies straight down.
				plugin.ArrowLocations.put(player, World1.spawnArrow(new Location(World1, tx + 0.5, Side1.getBlockY() + 4, tz + 0.5), new Vector(0, -4, 0), 3, 0));
			}
			if(!plugin.IsPlayingAlone.containsKey(player) || plugin.SBoatHits.get(Number) == Hits)
			{
				return;
			}
		}
	}

	//<--------------------|Signs and updates|-------------------->

	public boolean FilterSign(SignChangeEvent event)
	{
		String Line = event.getLine(0).trim();
		// Needs more than five characters, "[ZS " in any case at the start and "]" at the end:
		// "[zs Invite]" gives "Invite", which is found as "invite".
		if(Line.length() > 5 && Line.substring(0, 4).equalsIgnoreCase("[ZS ") && Line.endsWith("]"))
		{
			String Command = Line.substring(4, Line.length() - 1).trim();
			if(PlayerCommands.contains(Command.toLowerCase()))
			{
				// The text is rewritten in blue with the command as typed, and FilterSignCommand
				// later looks for exactly this form.
				event.setLine(0, ChatColor.BLUE + "[ZS " + Command + "]");
				return true;
			}
		}
		return false;
	}

	public String FilterSignCommand(String line0, String line1, String line2)
	{
		String Prefix = ChatColor.BLUE + "[ZS ";
		if(line0.startsWith(Prefix) && line0.endsWith("]") && PlayerCommands.contains(line0.substring(Prefix.length(), line0.length() - 1).toLowerCase()))
		{
			String Command = "/zs " + line0.substring(Prefix.length(), line0.length() - 1);
			for(String Line : new String[] {line1, line2})
			{
				if(Line != null && Line.trim().length() > 0)
				{
					Command += " " + Line.trim();
				}
			}
			return Command;
		}
		return "";
	}

	/**
	 * Compares dotted version numbers part by part; more than 0 when a is newer.
	 */
	private static int CompareVersions(String a, String b)
	{
		// Splits on anything that is not a digit, and missing parts count as 0: "1.10" is newer
		// than "1.9", and "1.0" equals "1".
		String[] pa = a.split("[^0-9]+");
		String[] pb = b.split("[^0-9]+");
		for(int i = 0; i < Math.max(pa.length, pb.length); i++)
		{
			long va = i < pa.length && pa[i].length() > 0 ? Long.parseLong(pa[i]) : 0;
			long vb = i < pb.length && pb[i].length() > 0 ? Long.parseLong(pb[i]) : 0;
			if(va != vb)
			{
				return Long.compare(va, vb);
			}
		}
		return 0;
	}

	public String updateCheck(boolean console)
	{
		String Current = plugin.getDescription().getVersion();
		// Only the first line of the response is read, and the reader is closed on every path.
		try(BufferedReader Reader = new BufferedReader(new InputStreamReader(new URL(System.getProperty("zeeslag.updateurl", UpdateAddress)).openStream(), StandardCharsets.UTF_8)))
		{
			String Newest = Reader.readLine();
			// The line must be digits and dots only and newer than the running version; otherwise
			// nothing changes and "" is returned.
			if(Newest != null && Newest.trim().matches("[0-9][0-9.]*") && CompareVersions(Newest.trim(), Current) > 0)
			{
				plugin.IsThereAnUpdate = true;
				plugin.WhatIsNewVersion = Newest.trim();
				return plugin.L.g("UPDATE_FOUND", console ? null : ChatColor.GREEN, console ? null : ChatColor.BLUE, Newest.trim(), null, null, null, null)
						+ " " + plugin.L.g("UPDATE_RUNNING", console ? null : ChatColor.RED, console ? null : ChatColor.BLUE, Current, null, null, null, null);
			}
		}
		catch(IOException e)
		{
			// A network failure is shown only in debug mode, and the method then returns "".
			SendDebug(plugin.L.get("UPDATE_CHECK_FAILED") + " " + e);
		}
		return "";
	}

	//<--------------------|Economy|-------------------->

	public boolean iConomyEnabled()
	{
		// Every money method below is called in this class only after this check, since they use
		// economy directly.
		return plugin.Settings.getiConomySupport().getEnabled() && plugin.economy != null;
	}

	public boolean iConomyHasEnoughMoney(Player player, double amount)
	{
		// Balances are looked up by player name.
		return plugin.economy.has(player.getName(), amount);
	}

	public void iConomyRemoveMoney(Player player, double amount)
	{
		plugin.economy.withdrawPlayer(player.getName(), amount);
	}

	public void iConomyAddMoney(Player player, double amount)
	{
		plugin.economy.depositPlayer(player.getName(), amount);
	}
}
