/*
 * Runs a battleship-style two-field minigame as a Bukkit plugin, for player against player or
 * player against a numbered computer opponent. At startup onEnable seeds the random generator,
 * registers three listeners, loads the settings and then the language (falling back to English),
 * fills the boat block list, hooks Vault permissions and economy, and schedules the redraw and
 * update-check timers. The public hash maps hold all game state and are shared with the listeners
 * and the ZeeSlagCommands helper: the PvP maps are keyed by Player, and the single-player "S" maps
 * are keyed by the integer in ComputerNumber. onCommand dispatches /zs and /zeeslag subcommands,
 * with a smaller set for the console. onDisable cancels tasks, saves the fields and ends every
 * running game.
 */
package me.Solvelio.ZeeSlag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.logging.Logger;

import me.Solvelio.ZeeSlag.Languages.ZeeSlagLanguage;
import me.Solvelio.ZeeSlag.Settings.ZeeSlagSettings;
import me.Solvelio.ZeeSlag.Settings.ZeeSlagSettingsBoats;
import me.Solvelio.ZeeSlag.Settings.ZeeSlagSettingsIgnorePermissions;
import me.Solvelio.ZeeSlag.Settings.ZeeSlagSettingsSurrender;
import me.Solvelio.ZeeSlag.Settings.ZeeSlagSettingsTimer;
import me.Solvelio.ZeeSlag.Settings.ZeeSlagSettingsiConomy;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Also serves as the shared state holder, so other classes read and write its public maps directly
 * rather than through methods.
 */
public class ZeeSlag extends JavaPlugin{
	//static variable for logging
	public static final Logger log = Logger.getLogger("Minecraft");
	
	//Settings
	public final double SettingsFileVersion = 0.4; 	
	/**
	 * Scheduled by setupTimers as a repeating sync task and stored under key 2 in Timers.
	 */
	public ZeeSlagBoatRedrawer Redrawer = new ZeeSlagBoatRedrawer(this);
	/**
	 * Helper that receives this plugin; nearly every command branch below delegates to it for
	 * messages, permissions, money and field handling, so it must exist before onEnable runs.
	 */
	public final ZeeSlagCommands Command = new ZeeSlagCommands(this);
	/**
	 * Passed to the language object; "English" doubles as the fallback whenever the configured
	 * language fails to load.
	 */
	public String[] SupportedLanguages = {"English", "Nederlands"};
	/**
	 * Text lookup used for every message: L.get takes a key, and L.g takes a key, two colours and
	 * five more arguments into which the call sites put amounts, player names, field names, money
	 * strings or locations at fixed positions.
	 */
	public ZeeSlagLanguage L = new ZeeSlagLanguage(this, SupportedLanguages, 0.1);
	/**
	 * Built-in defaults that exist before onEnable calls LoadSettings; the nested objects group
	 * boat counts, economy, surrender, permission overrides and timers, followed by the general
	 * flags, numbers and the language name.
	 */
	public ZeeSlagSettings Settings = new ZeeSlagSettings(new ZeeSlagSettingsBoats(1, 1, 1, 1), //default boats: 1, 1, 1, 1
														  new ZeeSlagSettingsiConomy(true, 10.00, 20.00, true, true), //default iConomy: true, 10.00, 20.00, true, true
														  new ZeeSlagSettingsSurrender(true, true, false, 0.00), //default Surrender: true, true, false, 0.00
														  new ZeeSlagSettingsIgnorePermissions(true, true, false, false, true, false, false, false, false), //default IgnorePermissions: true, true, false, false, true, false, false, false, false
														  new ZeeSlagSettingsTimer(3, 4, 2), //default Timer support: 3, 4, 2
														  true, true, false, true, true, true, true, true, 0.00, true, true, 8, true, "English");
	
	//Task ids of the running timers
	public HashMap<Integer, Integer> Timers = new HashMap<Integer, Integer>();
	
	//Shutdown events
	public HashMap<Player,Integer> RunningTasks = new HashMap<Player,Integer>();
	/**
	 * RunningTasks maps a player to a scheduler task id; the deny command cancels the inviter's
	 * entry, so a pending invite's shutdown task is stored under the inviter.
	 */
	public HashMap<Player,Integer> RunningTasksHalfWayThere = new HashMap<Player,Integer>();
	
	//vault
	public Permission permission = null;
	/**
	 * Stays null when Vault has no economy provider; economy.format is only reached inside
	 * branches guarded by iConomyEnabled.
	 */
	public Economy economy = null;
	
	//Updater related
	public boolean IsThereAnUpdate = false;
	/**
	 * Update state kept next to IsThereAnUpdate; nothing in this class writes either field.
	 */
	public String WhatIsNewVersion = "";
	
	//interface with other classes					
	public HashMap<Player,Location> WantToRemoveSign = new HashMap<Player,Location>();
	//players - generate
	public HashMap<Player,Boolean> Started = new HashMap<Player,Boolean>();
	/**
	 * Per-player boat lists; the ready command compares counts per boat type via GetBoatNum
	 * against the field side's required numbers.
	 */
	public HashMap<Player,List<String>> boatFrom = new HashMap<Player,List<String>>();
	public HashMap<Player,List<String>> boatTo = new HashMap<Player,List<String>>();
	public HashMap<Player,List<String>> BoatSunk = new HashMap<Player,List<String>>();
	/**
	 * Per-player placement mode text, kept with the other per-game maps.
	 */
	public HashMap<Player,String> BoatMode = new HashMap<Player,String>();	
	/**
	 * Places a player has already fired at, kept as strings like the other cell lists.
	 */
	public HashMap<Player,ArrayList<String>> HitPlaces = new HashMap<Player,ArrayList<String>>();
	/**
	 * Two-element array per player: [0] is the 1-based side number and [1] the field name, e.g.
	 * {"2", "Arena"} selects PlayerFieldLocations.get("Arena").get(1).
	 */
	public HashMap<Player,String []> PlayerField = new HashMap<Player,String []>(); 
	public HashMap<Player,List<String>> PlacePut = new HashMap<Player,List<String>>();
	/**
	 * True for the player whose move it is; ready sets the second ready player true and the
	 * opponent false.
	 */
	public HashMap<Player,Boolean> PlayerTurn = new HashMap<Player,Boolean>();
	/**
	 * Opponent map; onDisable relies on an entry existing for both players of a pair.
	 */
	public HashMap<Player,Player> Player2Player = new HashMap<Player,Player>();
	/**
	 * Keyed by the invited player with the inviter as value: accept and deny read
	 * Invite.get(player) as the sender.
	 */
	public HashMap<Player,Player> Invite = new HashMap<Player,Player>();
	/**
	 * The reverse of Invite, keyed by the inviter; it is removed through Invite.get(player), so
	 * that removal must run before Invite.remove(player).
	 */
	public HashMap<Player,Player> Invited = new HashMap<Player,Player>();
	/**
	 * Field name of a pending invite, keyed by the invited player and read by accept.
	 */
	public HashMap<Player,String> InviteFieldName = new HashMap<Player,String>();
	/**
	 * Arrow entity kept per player during a game.
	 */
	public HashMap<Player,Arrow> ArrowLocations = new HashMap<Player,Arrow>();
	//players - general
	public HashMap<Player,Location> OldPlayerLocation = new HashMap<Player,Location>();
	/**
	 * Per-player flags and stored inventory for restoring after a game.
	 */
	public HashMap<Player,Boolean> PlayerRespawned = new HashMap<Player,Boolean>();
	public HashMap<Player,ItemStack []> PlayerInv = new HashMap<Player,ItemStack []>();
	/**
	 * Number of hits a player has landed, kept per player like the other game counters.
	 */
	public HashMap<Player,Integer> BoatHits = new HashMap<Player,Integer>();
	/**
	 * Blocks and field name kept per player for undoing the last area spawn.
	 */
	public HashMap<Player,List<String>> AreaUndo = new HashMap<Player,List<String>>();
	public HashMap<Player,String> AreaUndoName = new HashMap<Player,String>();
	/**
	 * Every defined field keyed by name; the code always reads index 0 and 1 as the two sides,
	 * each giving a world, a second corner (X2/Y2/Z2), required boat counts and corner locations
	 * via toLocation(player, 0 or 1).
	 */
	public HashMap<String, ArrayList<ZeeSlagLoc>> PlayerFieldLocations = new HashMap<String, ArrayList<ZeeSlagLoc>>();
	/**
	 * Note block location kept per player.
	 */
	public HashMap<Player,Location> PlayerNoteBlock = new HashMap<Player, Location>();
	//single players
	public HashMap<Player,Boolean> IsPlayingAlone = new HashMap<Player,Boolean>();
	/**
	 * Links a solo player to the integer that keys all the S-prefixed maps below.
	 */
	public HashMap<Player,Integer> ComputerNumber = new HashMap<Player,Integer>();
	/**
	 * Single-player counterparts of the PvP maps, keyed by computer number instead of Player.
	 */
	public HashMap<Integer, List<String>> SPlacePut = new HashMap<Integer, List<String>>();
	public HashMap<Integer, List<String>> SboatFrom = new HashMap<Integer, List<String>>();
	public HashMap<Integer, List<String>> SboatTo = new HashMap<Integer, List<String>>();
	/**
	 * Computer number to field name; restore and surrender read the field from here for solo
	 * games.
	 */
	public HashMap<Integer, String> SPlayerField = new HashMap<Integer, String>();
	public HashMap<Integer, Integer> SBoatHits = new HashMap<Integer, Integer>();
	public HashMap<Integer, List<String>> SBoatSunk = new HashMap<Integer, List<String>>();
	/**
	 * Places the computer has fired at, keyed by computer number.
	 */
	public HashMap<Integer, ArrayList<String>> SHitPlaces = new HashMap<Integer,ArrayList<String>>();
	
	//self
	public static ZeeSlag plugin;
	
	/**
	 * Order matters here: settings are loaded before the language because the language name comes
	 * from them, boat blocks are filled after the language, and timers start last because their
	 * interval comes from the settings.
	 */
	@Override
	public void onEnable() {
		// One timestamp serves both as the random seed and as the start for the
		// elapsed-milliseconds figure printed at the end.
		long StartTime = System.currentTimeMillis();
		//Start our timer
				Command.SendMSG(null, "Initializing Settings, Language, Timers and Randomizer...");
		//set randomizer seed
			Command.rnd = new Random(StartTime);	
		// Register our events
		    PluginManager pm = getServer().getPluginManager();
		    // Block, player and entity listeners all receive this plugin and therefore share the
		    // public maps above.
		    pm.registerEvents(new ZeeSlagBlockListener(this), this);
		    pm.registerEvents(new ZeeSlagPlayerListener(this), this);
		    pm.registerEvents(new ZeeSlagEntityListener(this), this);
		    
		    	//Load Settings!
		    	Command.LoadSettings();
		    	//Update Language!
		    	L.UpdateFiles();
			    //Load Language
				if(Settings.getLanguage() != "")
				{
					// When LoadLanguage reports failure for the configured name, English is loaded
					// so that L always has text.
					if(!L.LoadLanguage(Settings.getLanguage())) {L.LoadLanguage("English"); } //load a failsafe language if it's not supported!
				}else
				{
					// An empty language setting also falls back to English.
					L.LoadLanguage("English");
				}				
				//Populate the list with supported boats
				Command.PopulateBoatBlocks();
				
				//Vault
			   	setupPermissions();
			   	// The return values of both Vault setups are ignored; permission and economy
			   	// simply stay null when not found.
			   	setupEconomy();
			   	// Registers the repeating redraw task and, depending on the update interval
			   	// setting, an update-check task.
			   	setupTimers(); //timers for redraw and update check
		    		
		//Done!
		Command.SendMSG(null, "Enabled v" + this.getDescription().getVersion() + " by SeaBattleDev. " + " (Done in " + (System.currentTimeMillis() - StartTime) + " ms)!");
	}
	
	/**
	 * Cancels tasks, saves fields, cancels the update-check timer, then ends solo and PvP games,
	 * notifying each player and printing one console summary if anyone was playing.
	 */
	@Override
	public void onDisable() {   
		// Set when either kind of game was still running, so the console summary prints only once.
		boolean playingSome = false;
		//cancel tasks
			Command.CancelTasks();
		//Save Settings!
			Command.SendMSG(null, "Saving PlayerFields and Settings!"); 
			// Saves before any game is cleaned up.
			Command.SavePlayerFields();
		//Disable Timers
			if(Timers.containsKey(1)) {getServer().getScheduler().cancelTask(Timers.get(1)); }
		//If people are still running ZeeSlag, clean them up f**king crooks!!
			//Single Player
			if(ComputerNumber.size() > 0)
			{ 
				// Triggered by ComputerNumber having entries, but the loop below walks the players
				// in IsPlayingAlone.
				playingSome = true;
				
				// Iterates over a copy of the key set so that cleanup can change the map during
				// the loop without a ConcurrentModificationException.
				for(Player i: new ArrayList<Player>(IsPlayingAlone.keySet()))
				{
					//clean and give tekst
					 Command.CleanUpFieldsSingle(i);
					// Cleanup runs before the message here, unlike the PvP loop below.
					Command.SendMSG(i , ChatColor.RED + "The game is ended becouse the plugin has been Disabled! Your inventory will be restored and you will lose any spended money.");
				}
			}
			
			//Player vs. player
			if(Player2Player.size() > 0)
			{
				// Guarded so the flag is only ever set, never reset, by the second branch.
				if(playingSome == false) { playingSome = true; }
				
				// Copy of the keys again, because CleanUpFields removes pairs while the loop runs.
				for(Player i: new ArrayList<Player>(Player2Player.keySet()))
				{
					// The opponent of an earlier i was cleaned up with it.
					if(!Player2Player.containsKey(i)) { continue; }
					//clean and give tekst
				    Command.SendMSG(Player2Player.get(i) , ChatColor.RED + "The game is ended becouse the plugin has been Disabled! Your inventory will be restored and you will lose any spended money.");
					// Both messages go out before CleanUpFields, since the opponent is looked up
					// through Player2Player.get(i).
					Command.SendMSG(i , ChatColor.RED + "The game is ended becouse the plugin has been Disabled! Your inventory will be restored and you will lose any spended money.");
					// Cleaning up one player of a pair is what makes the later skip check work for
					// the opponent.
					Command.CleanUpFields(i);
				}
			}
			if(playingSome == true){
				// One console line sums up both game types.
				Command.SendMSG(null , "Some people were playing ZeeSlag!! There inventory is restored but they will lose any paid money!!");
			}
		Command.SendMSG(null, "Disabled!");
	}
	
	/**
	 * Looks up a Vault Permission provider; a NoClassDefFoundError means the Vault classes are
	 * absent, and then false is returned without a message because setupEconomy prints the
	 * Vault-missing notice.
	 */
	private boolean setupPermissions()
	{
	   	try{
		        // Returns null when Vault is loaded but no permission plugin registered a
		        // provider.
		        RegisteredServiceProvider<Permission> permissionProvider = getServer().getServicesManager().getRegistration(net.milkbowl.vault.permission.Permission.class);
		        if (permissionProvider != null) {
		            permission = permissionProvider.getProvider();
		        }
	    	}catch(java.lang.NoClassDefFoundError e)
	    	{
	    		return false;
	    	}
	        // Reaching here with null means Vault is present but gave no provider.
	        if(permission != null)
	        {
	        	Command.SendMSG(null, "Hooked into Permission system!");
	        	return true;
	        }
	        else
	        {
	        	Command.SendMSG(null, "Permission system not detected, defaulting to OP.");
	        	return false;
	        }	        
	}
	
	/**
	 * Same lookup as setupPermissions but for Economy; this method is where a missing Vault is
	 * reported, covering both systems.
	 */
	private boolean setupEconomy() {
	   	try{
	        RegisteredServiceProvider<Economy> economyProvider = getServer().getServicesManager().getRegistration(net.milkbowl.vault.economy.Economy.class);
	        if (economyProvider != null) {
	            economy = economyProvider.getProvider();
	        }
		}catch(java.lang.NoClassDefFoundError e)
		{
			// Catching NoClassDefFoundError keeps the plugin enabled when Vault's classes cannot
			// be loaded.
			Command.SendMSG(null, "Vault not detected! This plugin uses Vault to interact with Economy and Permission Plugins, you can get it from BukkitDev.");
			Command.SendMSG(null, "Pay/Win system and Permission system disabled. Permissions defaulting to OP.");
			return false;
		}
	        // economy stays null when no provider was registered, and the iConomy paths elsewhere
	        // are guarded by iConomyEnabled.
	        if(economy != null)
	        {
	        	Command.SendMSG(null, "Hooked into Economy system!");
	        	return true;
	        }
	        else
	        {
	        	Command.SendMSG(null, "Economy system not detected, Pay/Win system disabled.");
	        	return false;
	        }

	    }
	
	//Commands
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		// Only the list subcommands use this; it holds the names PeoplePlaying returns for a
		// field.
		String PlayerNames = "";
		// Player senders get the full command set; any other sender falls through to the console
		// branch after this block.
		if (sender instanceof Player) {
			Player player = (Player) sender;
			
			// Labels other than zs and zeeslag return false here so Bukkit handles them.
			if ((commandLabel.equalsIgnoreCase("zs")) || (commandLabel.equalsIgnoreCase("zeeslag"))) {
				// Logs the whole typed command with the arguments rejoined by spaces.
				Command.SendDebug("Command by '" + player.getDisplayName() + "': /" + commandLabel + " " + Command.join(args, " "));
				// A bare /zs with no arguments shows help page 1.
				if (args.length > 0) {
					// Expects /zs inv <player> <field>, three words or more. Each guarded
					// subcommand is refused only when the player lacks the node and the matching
					// IgnorePermissions flag is false.
					if ((args[0].equalsIgnoreCase("inv")) || (args[0].equalsIgnoreCase("invite"))) {
						//permission check
							if(!Command.hasPermissions(player, "zeeslag.invite") && !Settings.getIgnorePermissions().getInv())
							{
								Command.noPer(player);
								return true;
							}
						//validate command
						if(args.length > 2) {
							//Instead of using hashes, i could create a new class ArenaInviteClass imIHO, but for now i just keep all the functions requiring Invites here			
								if(Invite.containsValue(player))
								{
									// Invite.containsValue(player) means this player has already
									// sent an invite, so Invited.get(player) gives its target.
									Command.SendMSG(player, L.g("INVITE_ALREADY_SEND_TO_PERSON", ChatColor.RED, ChatColor.BLUE, null, Invited.get(player).getDisplayName(), null, null, null) + " " + L.get("HELP_INFO_MESSAGE"));
									return true;
								}
								if(Invite.containsKey(player))
								{
									// The player has an incoming invite that is still pending;
									// Invite holds its inviter.
									Command.SendMSG(player, L.g("INVITE_ALREADY_SEND_BY_PERSON", ChatColor.RED, ChatColor.BLUE, null, Invite.get(player).getDisplayName(), null, null, null) + " " + L.get("HELP_INFO_MESSAGE"));
									return true;
								}
							// Invites are only sent when isFieldBusy returns something other than
							// true for the named field.
							if(Command.isFieldBusy(player, args[2]) != true){
								Command.InvitePlayer(player, args[1], args[2]);
							}
						} else { Command.SendError(player, "invite"); }
					}
					else if (args[0].equalsIgnoreCase("start"))
					{
						//permission check
							if(!Command.hasPermissions(player, "zeeslag.start") && !Settings.getIgnorePermissions().getStart())
							{
								Command.noPer(player);
								return true;
							}
						//validate command
						if(args.length > 1)
						{
							// Expects /zs start <field>; the field must be free and the player
							// must not already be in a solo or PvP game.
							if(Command.isFieldBusy(player, args[1]) != true){
								if(IsPlayingAlone.containsKey(player) || Player2Player.containsKey(player))
								{
									Command.SendMSG(player, ChatColor.RED + L.get("ERROR_ALREADY_PLAYING"));
								}
								else
								{
									Command.PutPlayersInFieldSingle(player, args[1]);
								}
							}
						}
						else
						{
							Command.SendError(player, "start");
						}
					}
					else if (args[0].equalsIgnoreCase("list"))
					{
						// Fields are numbered 1, 2, 3 in HashMap iteration order, which is not
						// sorted.
						int NumberOfFields = 0;
						String FinalWorld = "";
						if(PlayerFieldLocations.isEmpty() != true)
						{
							Command.SendMSG(player, ChatColor.GREEN + L.get("OTHER_AVAILABLE_PLAYERFIELDS"));
							
							for (String PlayerFieldKey : PlayerFieldLocations.keySet()) 
							{  
								NumberOfFields++;

								PlayerNames = Command.PeoplePlaying(PlayerFieldKey);
								// Compares the two sides' world names case-insensitively; e.g.
								// "world" and "nether" print as "world, nether", while equal names
								// print once.
								if(PlayerFieldLocations.get(PlayerFieldKey).get(0).getWorld().equalsIgnoreCase(PlayerFieldLocations.get(PlayerFieldKey).get(1).getWorld()) == false)
								{
									FinalWorld = PlayerFieldLocations.get(PlayerFieldKey).get(0).getWorld() + ", " + PlayerFieldLocations.get(PlayerFieldKey).get(1).getWorld();
								}
								else
								{
									FinalWorld = PlayerFieldLocations.get(PlayerFieldKey).get(0).getWorld();
								}
								// Fields in use print red with the players' names, and free ones
								// print yellow.
								if(PlayerNames.length() > 0)
								{
									Command.SendMSG(player, ChatColor.RED + "   " + NumberOfFields + ": " +  PlayerFieldKey + " (" + FinalWorld + ")  " + L.get("HELP_PLAYERFIELD_IN_USE_BY") + PlayerNames);
								}else
								{									
									Command.SendMSG(player, ChatColor.YELLOW + "   " + NumberOfFields + ": " +  PlayerFieldKey + " (" + FinalWorld + ")");
								}
							}
						}
						else
						{
							Command.SendMSG(player, ChatColor.RED + L.get("ERROR_NO_PLAYERFIELDS"));
						}
					}
					else if (args[0].equalsIgnoreCase("save"))
					{			
						//Save Settings!
						//permission check			
							if(!Command.hasPermissions(player, "zeeslag.loadsave") && !Settings.getIgnorePermissions().getLoadSave())
							{
								Command.noPer(player);
								return true;
							}
						// SavePlayerFields returns false on failure, with details going to the
						// console.
						if(Command.SavePlayerFields() != true){
							Command.SendMSG(player, ChatColor.RED + L.get("ERROR_SAVING_SETTINGS") + " " + L.get("ERROR_SEE_CONSOLE"));
						}else{
							Command.SendMSG(player, ChatColor.GREEN + L.get("SUCCESS_SAVING_SETTINGS"));
						}
					}
					else if (args[0].equalsIgnoreCase("load"))
					{			
						//Load Settings!
						//permission check
							if(!Command.hasPermissions(player, "zeeslag.loadsave") && !Settings.getIgnorePermissions().getLoadSave())
							{
								Command.noPer(player);
								return true;
							}
						// Reloading is refused while anyone is playing, and lPeoplePlaying is the
						// count shown in the refusal.
						int lPeoplePlaying = Command.PeoplePlaying1();
						if(lPeoplePlaying > 0)
						{
							Command.SendMSG(player, L.g("ERROR_IN_USE_BY_PLAYERS", ChatColor.RED, ChatColor.BLUE, lPeoplePlaying +"", null, null, null, null));
						}else
						{							
							//Do the load command
							if(Command.LoadSettings() != true){
								// LoadSettings returns false on failure, and in that case the
								// language and boat list are left as they were.
								Command.SendMSG(player, ChatColor.RED + L.get("ERROR_LOADING_SETTINGS") + " " + L.get("ERROR_SEE_CONSOLE"));
							}else
							{
								//Update Language!
								L.UpdateFiles();
							    //Load Language
								if(Settings.getLanguage() != "")
								{
									// Same fallback chain as onEnable, so a reload can switch
									// languages; timers and Vault hooks are not set up again.
									if(!L.LoadLanguage(Settings.getLanguage())) {L.LoadLanguage("English"); } //load a failsafe language if it's not supported!
								}else
								{
									L.LoadLanguage("English");
								}		
								// The boat names come from the language just loaded.
								Command.PopulateBoatBlocks();
								Command.SendMSG(player, ChatColor.GREEN + L.get("SUCCESS_LOADING_SETTINGS"));
							}
						}
					}
					else if (args[0].equalsIgnoreCase("surrender"))
					{
						// Surrender works for both PvP and solo games; anyone in neither gets a
						// message.
						if(Player2Player.containsKey(player) == false && IsPlayingAlone.containsKey(player) == false)
						{
							Command.SendMSG(player, ChatColor.RED + L.get("SURRENDER_NOT_PLAYING"));
						}
						else
						{
							// Without a second word only the confirmation prompt is built; /zs
							// surrender yes actually ends the game.
							if(args.length > 1)
							{
								if(args[1].equalsIgnoreCase("yes"))
								{
									//Do Pay Win?
									if(Command.iConomyEnabled())
									{
										// Money is charged only when an economy is hooked and the
										// surrender cost setting is on; a short balance aborts
										// before any game state changes.
										if(Settings.getSurrender().getCostMoney())
										{
											if(!Command.iConomyHasEnoughMoney(player, Settings.getSurrender().getHowMuchMoney()))
											{
												Command.SendMSG(player, ChatColor.RED + L.get("SURRENDER_NOT_ENOUGH_MONEY"));
												return true;
											}else
											{
												Command.iConomyRemoveMoney(player, Settings.getSurrender().getHowMuchMoney());
											}
										}
									}
									//All the checks are done, lets end the game! :D (yes, we didn't do an iConomy check for them, they should have the money, if not.. that is a bug, or exploit, either way.. not our problem)
									Command.SendMSG(player, ChatColor.RED + L.get("GAME_END_BY_SURRENDER"));
									// PvP branch; solo games take the else-if below.
									if(Player2Player.containsKey(player))
									{	
										if(Command.iConomyEnabled())
										{
											if(Settings.getSurrender().getGiveOpponentMoneyBack())
											{
												// The refund is the MustPay stake from the economy
												// settings, not the surrender cost.
												Command.iConomyAddMoney(Player2Player.get(player), Settings.getiConomySupport().getMustPay());
											}
										}
										Command.SendMSG(Player2Player.get(player), ChatColor.GREEN + L.get("GAME_END_BY_OPPONENT_SURRENDER"));
										// Field name, world and opponent are read before
										// CleanUpFields runs, and the code below uses these saved values.
										Player Opponent = Player2Player.get(player);
										// Index [1] of PlayerField is the field name.
										String FieldName = PlayerField.get(player)[1];
										//World
										World world = PlayerFieldLocations.get(FieldName).get(0).toLocation(player, 0).getWorld();
										
										// After this the player's per-game entries can no longer
										// be relied on, which is why the values above were read
										// first.
										Command.CleanUpFields(player);
										
										
										//Cleanup and TP's
										if(Settings.getAutomaticallyCleanUpAndTeleport())
										{
											//tp's back
											Command.TeleportPlayerBack(player);
											// Opponent was saved before cleanup, so it can still
											// be teleported and messaged.
											Command.TeleportPlayerBack(Opponent);
											//send messages
											Command.SendMSG(player, ChatColor.GOLD + L.get("GAME_END_PLAYERFIELDS_CLEANEDUP"));
											Command.SendMSG(Opponent, ChatColor.GOLD + L.get("GAME_END_PLAYERFIELDS_CLEANEDUP"));
											// Both sides are restored using the world taken from
											// side 0.
											Command.RestorePlayerField(PlayerFieldLocations.get(FieldName).get(0).toLocation(player, 0), PlayerFieldLocations.get(FieldName).get(0).toLocation(player, 1), player, world);
											Command.RestorePlayerField(PlayerFieldLocations.get(FieldName).get(1).toLocation(player, 0), PlayerFieldLocations.get(FieldName).get(1).toLocation(player, 1), player, world);
										}else
										{
											//send will be cleaned and tp
											Command.SendMSG(Opponent, ChatColor.GOLD + L.get("GAME_END_YOU_CAN_CLEANUP"));
											// With automatic cleanup off, players are only told
											// they can clean up; no teleport or restore happens.
											Command.SendMSG(player, ChatColor.GOLD + L.get("GAME_END_YOU_CAN_CLEANUP"));
											//no tp, no cleanup
										}									
									}
									//single
									else if(IsPlayingAlone.containsKey(player))
									{
										// Solo games find their field through the computer number
										// rather than PlayerField.
										int ComputerNum = ComputerNumber.get(player);
										String FieldName = SPlayerField.get(ComputerNum);
										//World
										World world = PlayerFieldLocations.get(FieldName).get(0).toLocation(player, 0).getWorld();
										// The field name and world were read before
										// CleanUpFieldsSingle, as in the PvP branch.
										Command.CleanUpFieldsSingle(player);
										//Cleanup and TP's
										if(Settings.getAutomaticallyCleanUpAndTeleport())
										{
											//tp's back
											Command.TeleportPlayerBack(player);
											//send messages
											Command.SendMSG(player, ChatColor.GOLD + L.get("GAME_END_PLAYERFIELDS_CLEANEDUP"));
											// Restores both sides of the solo field, using side
											// 0's world for both.
											Command.RestorePlayerField(PlayerFieldLocations.get(FieldName).get(0).toLocation(player, 0), PlayerFieldLocations.get(FieldName).get(0).toLocation(player, 1), player, world);
											Command.RestorePlayerField(PlayerFieldLocations.get(FieldName).get(1).toLocation(player, 0), PlayerFieldLocations.get(FieldName).get(1).toLocation(player, 1), player, world);
										}else
										{
											//send will be cleaned and tp
											Command.SendMSG(player, ChatColor.GOLD + L.get("GAME_END_YOU_CAN_CLEANUP"));
											//no tp, no cleanup
										}
									}
									// Applies to the surrendering player after either kind of game
									// has been ended.
									if(Settings.getSurrender().getDie())
									{
										player.setHealth(0);
									}
								}else
								{
									Command.SendError(player, "surrender");
								}
							}
							else
							{
								// The prompt is assembled in a fixed order: question, die or
								// survive notice, cost or free notice, then how to confirm.
								String tmpMessage = "";
								tmpMessage += ChatColor.RED + L.get("SURRENDER_ARE_YOU_SURE");
								if(Settings.getSurrender().getDie())
								{
									tmpMessage += ChatColor.RED + L.get("SURRENDER_YOU_DIE");
								}else
								{
									tmpMessage += ChatColor.RED + L.get("SURRENDER_WONT_DIE");
								}
								if(Command.iConomyEnabled())
								{
									if(Settings.getSurrender().getCostMoney())
									{
										// The cost is formatted by the economy provider; this
										// branch runs only when iConomyEnabled is true, so economy
										// is set.
										tmpMessage +=  L.g("SURRENDER_COSTS", ChatColor.RED, ChatColor.BLUE, null, null, null, economy.format(Settings.getSurrender().getHowMuchMoney()), null) + ChatColor.RED + " so... ";
									}
									else
									{
										tmpMessage += ChatColor.RED + L.get("SURRENDER_FREE");
									}
								}
								else
								{
									// With no economy the surrender is always described as free,
									// whatever the cost setting says.
									tmpMessage += ChatColor.RED + L.get("SURRENDER_FREE");
								}
								tmpMessage += ChatColor.RED + L.get("SURRENDER_CONFIRM_MESSAGE");
								Command.SendMSG(player, tmpMessage);
							}
						}
					}
					else if (args[0].equalsIgnoreCase("spawn"))
					{
						// Expects /zs spawn <x> <y> <z> <name>; /zs spawn undo reverts the
						// player's last spawned area.
						if(!Command.hasPermissions(player, "zeeslag.spawn") && !Settings.getIgnorePermissions().getSpawn())
						{
							Command.noPer(player);
							return true;
						}
							// args.length > 4 means at least five words, so args[4] is the field
							// name.
							if(args.length > 4)
							{
								// All three coordinates must pass Isint before Integer.parseInt
								// runs, so parseInt cannot throw here.
								if(Command.Isint(args[1]) && Command.Isint(args[2]) && Command.Isint(args[3]))
								{
									Command.SpawnNewArea(player, Integer.parseInt(args[1]), Integer.parseInt(args[2]), Integer.parseInt(args[3]), args[4]);
								}else{Command.SendintError(player,"spawn");}
							}
							else
							{
								if(args.length > 1 && args[1].equalsIgnoreCase("undo"))
								{
									Command.UndoAreaSpawn(player);
								}else
								{
									//help
									Command.SendError(player, "spawn");
								}
							}
					}
					else if (args[0].equalsIgnoreCase("remove"))
					{
						//permission check
							if(!Command.hasPermissions(player, "zeeslag.remove") && !Settings.getIgnorePermissions().getRemove())
							{
								Command.noPer(player);
								return true;
							}
							// Expects /zs remove <field>.
							if(args.length > 1)
							{
								Command.RemoveAreaSpawn(player, args[1]);
							}else{Command.SendError(player, "remove");}
					}
					else if (args[0].equalsIgnoreCase("setspawn"))
					{
						if(!Command.hasPermissions(player, "zeeslag.setspawn") && !Settings.getIgnorePermissions().getSetSpawn())
						{
							Command.noPer(player);
							return true;
						}
							// Expects /zs setspawn <field> <number>, and the spawn point is the
							// player's current location.
							if(args.length > 2)
							{
								if(Command.Isint(args[2])){
									Command.SetSpawn(player, args[1], Integer.parseInt(args[2]), player.getLocation());
								}
								else{Command.SendintError(player,"setspawn");}
							}
							else
							{
								Command.SendError(player, "setspawn");
							}
					}else if (args[0].equalsIgnoreCase("setboats"))
					{
						//permission check
							if(!Command.hasPermissions(player, "zeeslag.setboats") && !Settings.getIgnorePermissions().getSetBoats())
							{
								Command.noPer(player);
								return true;
							}
							// Expects /zs setboats <field> <big> <medium> <normal> <small>, six
							// words in all, with the last four integers.
							if(args.length > 5)
							{
								if(Command.Isint(args[2]) && Command.Isint(args[3]) && Command.Isint(args[4]) && Command.Isint(args[5]))
								{
									// Boat counts may only change while isFieldBusy2 reports
									// nobody using the field.
									if(Command.isFieldBusy2(null, args[1]) == false)
									{
										//can only be done if nobody is busy with this area!
										Command.SetBoats(player, args[1], Integer.parseInt(args[2]), Integer.parseInt(args[3]), Integer.parseInt(args[4]), Integer.parseInt(args[5]));
									}
									else
									{
										Command.SendMSG(player,  ChatColor.RED + L.get("ERROR_FIELD_IN_USE_CANNOT_SETBOATS"));
									}
								}else{Command.SendintError(player,"setboats");}
							}else{Command.SendError(player, "setboats");}
					}else if (args[0].equalsIgnoreCase("tpback"))
					{
						// By the messages below, result 0 means teleported back, 1 means no
						// position to return to, and any other value means still in a game.
						int PlayingMode = Command.TeleportPlayerBack(player);
						if(PlayingMode == 0)
						{
							Command.SendMSG(player, ChatColor.YELLOW + L.get("GAME_END_TELEPORTED_BACK"));
						}
						else if(PlayingMode == 1)
						{
							Command.SendMSG(player, ChatColor.YELLOW + L.get("ERROR_CANNOT_TELEPORT_BACK"));
						}
						else
						{
							Command.SendMSG(player, ChatColor.RED + L.get("ERROR_CANNOT_TELEPORT_BACK_STILL_PLAYING"));
						}
					}
					else if (args[0].equalsIgnoreCase("tp"))
					{
						//permission check
							if(!Command.hasPermissions(player, "zeeslag.tp") && !Settings.getIgnorePermissions().getTp())
							{
								Command.noPer(player);
								return true;
							}

						// Expects /zs tp <field>; GetField turns the typed name into the key
						// looked up in PlayerFieldLocations.
						if(args.length > 1)
						{
							//teleport player to area
							String RealFieldName = Command.GetField(args[1]);
							
							if(PlayerFieldLocations.containsKey(RealFieldName))
							{
								int FieldNum = 0;
								Location Loc = null;
								
								// to support single player
								if(Player2Player.containsKey(player))
								{
									// A PvP player goes to the second corner of the side whose
									// 1-based number is in PlayerField[0], e.g. "2" gives index 1,
									// applied to the requested field.
									FieldNum = Integer.parseInt(PlayerField.get(player)[0]) - 1;
									Loc = new Location(player.getServer().getWorld(PlayerFieldLocations.get(RealFieldName).get(FieldNum).getWorld()), PlayerFieldLocations.get(RealFieldName).get(FieldNum).getBlockX2(), PlayerFieldLocations.get(RealFieldName).get(FieldNum).getBlockY2(), PlayerFieldLocations.get(RealFieldName).get(FieldNum).getBlockZ2());
								}
								else if(IsPlayingAlone.containsKey(player))
								{
									// Solo players and players not in a game both use side 0 of
									// the requested field.
									FieldNum = 0;
									Loc = new Location(player.getServer().getWorld(PlayerFieldLocations.get(RealFieldName).get(FieldNum).getWorld()), PlayerFieldLocations.get(RealFieldName).get(FieldNum).getBlockX2(), PlayerFieldLocations.get(RealFieldName).get(FieldNum).getBlockY2(), PlayerFieldLocations.get(RealFieldName).get(FieldNum).getBlockZ2());									
								}
								else
								{
									Loc = new Location(player.getServer().getWorld(PlayerFieldLocations.get(RealFieldName).get(0).getWorld()), PlayerFieldLocations.get(RealFieldName).get(0).getBlockX2(), PlayerFieldLocations.get(RealFieldName).get(0).getBlockY2(), PlayerFieldLocations.get(RealFieldName).get(0).getBlockZ2());
								}
								player.teleport(Loc);
								Command.SendMSG(player, L.g("SUCCESS_TELEPORTED_TO_FIELD", ChatColor.YELLOW, ChatColor.BLUE, null, null, RealFieldName, null, null));
							}else
							{
								Command.SendMSG(player, ChatColor.RED + L.get("ERROR_PLAYERFIELD_DOES_NOT_EXIST"));
							}
						}else{Command.SendError(player, "tp");}
					}
					else if (args[0].equalsIgnoreCase("accept"))
					{
						//this command can ONLY be done if somebody gameshutdown/invite/etc for this person
						if(Invite.containsKey(player))
						{
							// Only an invited player (a key in Invite) can accept; the inviter's
							// pending shutdown is stopped before any payment check.
							Command.PreventGameShutdown(Invite.get(player));
							//Do Pay Win?
							if(Command.iConomyEnabled())
							{
								// Both players must be able to pay MustPay; if either cannot, a
								// message is sent and the invite stays open. This method only
								// checks balances and charges nothing.
								if(!Command.iConomyHasEnoughMoney(player, Settings.getiConomySupport().getMustPay())) { Command.SendMSG(player, L.g("INVITE_NOT_ENOUGH_MONEY_TO_ACCEPT_INVITE", ChatColor.RED, ChatColor.BLUE, null, null, null, economy.format(Settings.getiConomySupport().getMustPay()), null) ); }
								else if(!Command.iConomyHasEnoughMoney(Invite.get(player), Settings.getiConomySupport().getMustPay())) { Command.SendMSG(player, L.g("INVITE_CANNOT_ACCEPT_INVITE_OPPONENT_NO_MONEY", ChatColor.RED, ChatColor.BLUE, null, null, null, economy.format(Settings.getiConomySupport().getMustPay()), null) ); }
								else 
								{				
									//All the checks are done, lets put'em in da field!
									String FieldName = InviteFieldName.get(player);
									//get worlds
									World world1 = PlayerFieldLocations.get(FieldName).get(0).toLocation(player, 0).getWorld();
									// Each side's world is read separately, so fields spread over
									// two worlds are restored correctly.
									World world2 = PlayerFieldLocations.get(FieldName).get(1).toLocation(player, 0).getWorld();
									//cleanup
									Command.RestorePlayerField(PlayerFieldLocations.get(FieldName).get(0).toLocation(player, 0), PlayerFieldLocations.get(FieldName).get(0).toLocation(player, 1), player, world1);
									// Both sides are restored before the players are placed, so
									// each game starts on a clean field.
									Command.RestorePlayerField(PlayerFieldLocations.get(FieldName).get(1).toLocation(player, 0), PlayerFieldLocations.get(FieldName).get(1).toLocation(player, 1), player, world2);
									//Put them in the field
									Command.PutPlayersInField(player, Invite.get(player), InviteFieldName.get(player));
									//Remove useless data
									Invited.remove(Invite.get(player));
									// Invite is removed last, since the Invited removal above
									// looks up the inviter through it.
									Invite.remove(player);
								}
							}
							else
							{
								/* no economy: accept without payment */
								//All the checks are done, lets put'em in da field!
								String FieldName = InviteFieldName.get(player);
								//get worlds
								World world1 = PlayerFieldLocations.get(FieldName).get(0).toLocation(player, 0).getWorld();
								// Same acceptance steps as above without balance checks, used when
								// no economy is hooked.
								World world2 = PlayerFieldLocations.get(FieldName).get(1).toLocation(player, 0).getWorld();
								//cleanup
								Command.RestorePlayerField(PlayerFieldLocations.get(FieldName).get(0).toLocation(player, 0), PlayerFieldLocations.get(FieldName).get(0).toLocation(player, 1), player, world1);
								Command.RestorePlayerField(PlayerFieldLocations.get(FieldName).get(1).toLocation(player, 0), PlayerFieldLocations.get(FieldName).get(1).toLocation(player, 1), player, world2);
								//Put them in the field
								Command.PutPlayersInField(player, Invite.get(player), InviteFieldName.get(player));
								//Remove useless data
								Invited.remove(Invite.get(player));
								// As above, Invited is cleared through Invite.get before Invite
								// itself.
								Invite.remove(player);
							}
						}else{ Command.SendMSG(player, ChatColor.RED + L.get("INVITE_NO_INVITE") + " " + L.get("HELP_INFO_MESSAGE")); }
					}
					else if (args[0].equalsIgnoreCase("deny"))
					{
						// Denying tells both players, cancels the inviter's shutdown task from
						// RunningTasks, and drops all three invite entries.
						if(Invite.containsKey(player))
						{
							//send message to the both of them
							Command.SendMSG(Invite.get(player), L.g("INVITE_OPPONENT_DENIED", ChatColor.RED, ChatColor.BLUE, null, player.getName(), null, null, null) );
							// The inviter gets the invited player's name and the invited player
							// gets the inviter's, using the same message key.
							Command.SendMSG(player, L.g("INVITE_OPPONENT_DENIED", ChatColor.RED, ChatColor.BLUE, null, Invite.get(player).getName(), null, null, null) );
							//cancel game shutdown
							getServer().getScheduler().cancelTask(RunningTasks.get(Invite.get(player)));
							//clean up useless data
							Invited.remove(Invite.get(player));
							// Invite entry goes after the Invited removal and the task
							// cancellation, both of which look up the inviter through it.
							Invite.remove(player);
							InviteFieldName.remove(player);
						}else{ Command.SendMSG(player, ChatColor.RED + L.get("INVITE_NO_INVITE") + " " + L.get("HELP_INFO_MESSAGE")); }
					}
					else if (args[0].equalsIgnoreCase("cancel"))
					{
						// The cancel subcommand is handled entirely by CancelInvite, including its
						// own messages.
						Command.CancelInvite(player);					
					}
					else if (args[0].equalsIgnoreCase("ready"))
					{
						// A player can ready up only once; a missing Started entry counts as not
						// ready.
						if(!Started.containsKey(player) || Started.get(player) != true){
							if(Player2Player.containsKey(player))
							{
								// World comes from side 0 and FieldNum from PlayerField[0] minus
								// one.
								String FieldName = PlayerField.get(player)[1];
								World world = PlayerFieldLocations.get(FieldName).get(0).toLocation(player, 0).getWorld();
								int FieldNum = Integer.parseInt(PlayerField.get(player)[0]) - 1;
								// Each boat type count must equal the side's requirement exactly;
								// e.g. with 1/1/1/1 required and 1/0/1/1 placed the player gets a
								// list that shows "Medium: 0/1".
								if(Command.GetBoatNum(player, L.get("BOATS_BIG_NAME")) == PlayerFieldLocations.get(FieldName).get(FieldNum).getBig() 
									&& Command.GetBoatNum(player, L.get("BOATS_MEDIUM_NAME")) == PlayerFieldLocations.get(FieldName).get(FieldNum).getMedium() 
									&& Command.GetBoatNum(player, L.get("BOATS_NORMAL_NAME")) == PlayerFieldLocations.get(FieldName).get(FieldNum).getNormal() 
									&& Command.GetBoatNum(player, L.get("BOATS_SMALL_NAME")) == PlayerFieldLocations.get(FieldName).get(FieldNum).getSmall())
								{
									// Marks this player ready; if the opponent was already ready
									// the game starts now.
									Started.put(player, true);
									// The player who readies second takes the first turn.
									if(Started.get(Player2Player.get(player)) == true) 
									{
										//Stop the event from shutting down the game
											Command.PreventGameShutdown(player);
										Command.SendMSG(Player2Player.get(player), ChatColor.GREEN + L.get("INGAME_STARTED"));
										Command.SendMSG(player, ChatColor.GREEN + L.get("INGAME_STARTED"));
										Command.SendMSG(player, L.g("INGAME_FIRST_TURN", ChatColor.YELLOW, ChatColor.BLUE, null, player.getName(), null, null, null));
										// Turn flags and the turn timer are only set here when
										// this player has no solo entry.
										if(!IsPlayingAlone.containsKey(player)) {
											Command.SendMSG(Player2Player.get(player), L.g("INGAME_FIRST_TURN", ChatColor.YELLOW, ChatColor.BLUE, null, player.getName(), null, null, null));
											// This player's turn flag is set true and the
											// opponent's false.
											PlayerTurn.put(player, true);
											PlayerTurn.put(Player2Player.get(player), false);
											//Set event for if players wait to long or go offline
											Command.CountGameShutdown(player, FieldName, L.get("INGAME_WAITED_TO_LONG_FOR_MOVE"), "", L.get("INGAME_REMEMBER_TO_MAKE_MOVE"), Settings.getTimerSupport().getTurn());
										}
									}
									else
									{
										//Stop the event from shutting down the game
										Command.PreventGameShutdown(player);
										// First player ready: the shutdown countdown is stopped
										// and both sides are told who is waiting.
										Command.SendMSG(player, ChatColor.YELLOW + L.get("INGAME_YOU_ARE_READY"));
										Command.SendMSG(Player2Player.get(player), ChatColor.YELLOW + L.get("INGAME_OPPONENT_IS_READY"));
									}
									//restore their field
									if(Settings.getShowMultiPlayerBoats() == false)
									{
										// Readying up re-restores the player's own side, hiding
										// the placed boats, when boats are not shown in
										// multiplayer.
										Command.RestorePlayerField(PlayerFieldLocations.get(FieldName).get(FieldNum).toLocation(player, 0), PlayerFieldLocations.get(FieldName).get(FieldNum).toLocation(player, 1), player, world);
									}
								}else
								{
									Command.SendMSG(player, ChatColor.RED + L.get("INGAME_NEED_TO_PLACE_MORE_BOATS")
											+ "\n" + ChatColor.RED + "  " + L.get("BOATS_BIG_NAME") + ": " + Command.GetBoatNum(player, L.get("BOATS_BIG_NAME")) + "/" + PlayerFieldLocations.get(FieldName).get(FieldNum).getBig() +
											"\n" + ChatColor.RED + "  " + L.get("BOATS_MEDIUM_NAME") + ": " + Command.GetBoatNum(player, L.get("BOATS_MEDIUM_NAME")) + "/" + PlayerFieldLocations.get(FieldName).get(FieldNum).getMedium() +
											"\n" + ChatColor.RED + "  " + L.get("BOATS_NORMAL_NAME") + ": " + Command.GetBoatNum(player, L.get("BOATS_NORMAL_NAME")) + "/" + PlayerFieldLocations.get(FieldName).get(FieldNum).getNormal() +
											"\n" + ChatColor.RED + "  " + L.get("BOATS_SMALL_NAME") + ": " + Command.GetBoatNum(player, L.get("BOATS_SMALL_NAME")) + "/" + PlayerFieldLocations.get(FieldName).get(FieldNum).getSmall() + "\n");
								}
							}
							else if(IsPlayingAlone.containsKey(player)) //single
							{
								// Solo games always use side 0 of the field named in PlayerField.
								String FieldName = PlayerField.get(player)[1];
								int FieldNum = 0;
								if(Command.GetBoatNum(player, L.get("BOATS_BIG_NAME")) == PlayerFieldLocations.get(FieldName).get(FieldNum).getBig() 
										&& Command.GetBoatNum(player, L.get("BOATS_MEDIUM_NAME")) == PlayerFieldLocations.get(FieldName).get(FieldNum).getMedium() 
										&& Command.GetBoatNum(player, L.get("BOATS_NORMAL_NAME")) == PlayerFieldLocations.get(FieldName).get(FieldNum).getNormal() 
										&& Command.GetBoatNum(player, L.get("BOATS_SMALL_NAME")) == PlayerFieldLocations.get(FieldName).get(FieldNum).getSmall())
								{
									// Solo start: marked ready, shutdown countdown stopped, player
									// gets the first turn, then the turn timer starts.
									Started.put(player, true);
									//Stop the event from shutting down the game
										Command.PreventGameShutdown(player);
									//Received message
										Command.SendMSG(player, ChatColor.GREEN + L.get("INGAME_STARTED"));
										Command.SendMSG(player, L.g("INGAME_FIRST_TURN", ChatColor.YELLOW, ChatColor.BLUE, null, player.getName(), null, null, null));
									// The player always moves first in a solo game.
									PlayerTurn.put(player, true);
									//Set event for if players wait to long or go offline
										Command.CountGameShutdown(player, FieldName, L.get("INGAME_WAITED_TO_LONG_FOR_MOVE"), "", L.get("INGAME_REMEMBER_TO_MAKE_MOVE"), Settings.getTimerSupport().getTurn());
								}
								else
								{
									Command.SendMSG(player, ChatColor.RED + L.get("INGAME_NEED_TO_PLACE_MORE_BOATS")
											+ "\n" + ChatColor.RED + "  " + L.get("BOATS_BIG_NAME") + ": " + Command.GetBoatNum(player, L.get("BOATS_BIG_NAME")) + "/" + PlayerFieldLocations.get(FieldName).get(FieldNum).getBig() +
											"\n" + ChatColor.RED + "  " + L.get("BOATS_MEDIUM_NAME") + ": " + Command.GetBoatNum(player, L.get("BOATS_MEDIUM_NAME")) + "/" + PlayerFieldLocations.get(FieldName).get(FieldNum).getMedium() +
											"\n" + ChatColor.RED + "  " + L.get("BOATS_NORMAL_NAME") + ": " + Command.GetBoatNum(player, L.get("BOATS_NORMAL_NAME")) + "/" + PlayerFieldLocations.get(FieldName).get(FieldNum).getNormal() +
											"\n" + ChatColor.RED + "  " + L.get("BOATS_SMALL_NAME") + ": " + Command.GetBoatNum(player, L.get("BOATS_SMALL_NAME")) + "/" + PlayerFieldLocations.get(FieldName).get(FieldNum).getSmall() + "\n");
								}
							}
							else{ Command.SendMSG(player, ChatColor.RED + L.get("ERROR_YOU_ARE_NOT_IN_A_GAME")); }
						}
						else { Command.SendMSG(player, ChatColor.RED + L.get("INGAME_READYUP_IS_ALREADY_READY")); }
					}
					else if (args[0].equalsIgnoreCase("update"))
					{
						//permission check
							if(Command.hasPermissions(player, "zeeslag.update"))
							{
								// Unlike the other guarded commands, update has no
								// IgnorePermissions override; only the permission node counts.
								Command.SendMSG(player, ChatColor.YELLOW + L.get("UPDATE_CHECKING"));
								// Player checks pass false and console or timer checks pass true;
								// an empty result means no update was found.
								String UpdateMessage = Command.updateCheck(false);
								if(UpdateMessage.length() != 0)
								{
									Command.SendMSG(player, UpdateMessage);
								}
								else
								{
									Command.SendMSG(player, ChatColor.RED + L.get("UPDATE_NOT_FOUND"));
								}
							}
							else
							{
								Command.noPer(player);
							}
							
					}
					
					/* -[ COMMANDS TO SUPPORT SINGLE PLAYER ]- */
					else if ((args[0].equalsIgnoreCase("r")) || (args[0].equalsIgnoreCase("random")))
					{
						//single andd multi support
							if(IsPlayingAlone.containsKey(player) || Player2Player.containsKey(player))
							{
								//The player is either playing alone or with another player
								int FieldNum = Integer.parseInt(PlayerField.get(player)[0]) - 1;
								// Random placement works in both game types but is refused once
								// the player has readied up (Started true); a missing or false
								// entry allows it.
								String FieldName = PlayerField.get(player)[1];
								
								//If the player has already clicked ready
								if(Started.containsKey(player))
								{
									//double check that there is a started
									if(Started.get(player) == true) 
									{ 
										Command.SendMSG(player, ChatColor.RED + L.get("COMMANDS_RANDOM_WHEN_READY")); 
									}
									else
									{
										//To help the poor ppl who can't position theys boats correctly :'(
										if(!Command.RandomPlayerFieldForPlayer(player, FieldName, FieldNum))
										{
											// RandomPlayerFieldForPlayer returns false when it
											// could not lay out the boats on this side.
											Command.SendMSG(player, ChatColor.RED + L.get("COMMANDS_RANDOM_FAILED"));
										}else
										{
											Command.SendMSG(player, ChatColor.GREEN + L.get("COMMANDS_RANDOM_SUCCESSFULL"));
										}
									}
								}
								else
								{
									//To help the poor ppl who can't position theys boats correctly :'(
									if(!Command.RandomPlayerFieldForPlayer(player, FieldName, FieldNum))
									{
										Command.SendMSG(player, ChatColor.RED + L.get("COMMANDS_RANDOM_FAILED"));
									}else
									{
										Command.SendMSG(player, ChatColor.GREEN + L.get("COMMANDS_RANDOM_SUCCESSFULL"));
									}
								}
							}else
							{
								// Reached by anyone not in a solo or PvP game.
								Command.SendMSG(player, ChatColor.RED + L.get("COMMANDS_FUNCTION_MUST_BE_PLAYING"));
							}
							//not only playing alone... but in multiplayer too!
					}
					else if ((args[0].equalsIgnoreCase("yes")) || (args[0].equalsIgnoreCase("y")))
					{
						// Confirms removing a sign whose location was recorded for this player
						// earlier; without an entry the player is told to break the sign first.
						if(WantToRemoveSign.containsKey(player))
						{
							Location loc = WantToRemoveSign.get(player);
							
							//get rid of it
							Command.SendMSG(player, ChatColor.RED + L.get("COMMANDS_SIGN_REMOVED"));
							// The console debug line includes the world and block coordinates of
							// the removed sign.
							Command.SendDebug(L.g("COMMANDS_SIGN_REMOVED_CONSOLEMESSAGE", null, null, null, player.getDisplayName(), null, null, loc.getWorld().getName() + ", " + loc.getBlockX() + ", " + loc.getBlockY() + ", " + loc.getBlockZ()));
							// breakNaturally removes the block and drops it as an item.
							loc.getBlock().breakNaturally();
							
							//remove even more data
							WantToRemoveSign.remove(player);
							
						}
						else
						{
							Command.SendMSG(player, ChatColor.RED + L.get("COMMANDS_SIGN_FIRST_BREAK"));
						}
					}
					else if (args[0].equalsIgnoreCase("restore"))
					{
						//permission check
							if(!Command.hasPermissions(player, "zeeslag.restore") && !Settings.getIgnorePermissions().getRestore())
							{
								Command.noPer(player);
								return true;
							}
						if(args.length > 1)
						{
							// Expects /zs restore <field>; the field is resolved through GetField
							// as in tp.
							String RealFieldName = Command.GetField(args[1]);
							if(PlayerFieldLocations.containsKey(RealFieldName))
							{
								//Check if the field is busy
								boolean didplay = false;
								//object to loop though all the playerfields
								if(!PlayerField.keySet().isEmpty())
								{
									// Scans every PvP player's field name case-insensitively; one
									// match is enough to block the restore.
									for (Player pl : PlayerField.keySet()) 
									{
										if(PlayerField.get(pl)[1].equalsIgnoreCase(RealFieldName)) { didplay = true; }
									}
								}
								//Get the keys and loop though the list too
								if(!SPlayerField.keySet().isEmpty())
								{
									// Solo games are checked through SPlayerField the same way.
									for (int ComputerNum : SPlayerField.keySet()) 
									{  
										if(SPlayerField.get(ComputerNum).equalsIgnoreCase(RealFieldName)) { didplay = true; }
									}
								}
								if(didplay == false)
								{
									//restore the field
										Command.RestorePlayerField(PlayerFieldLocations.get(RealFieldName).get(0).toLocation(player, 0),  PlayerFieldLocations.get(RealFieldName).get(0).toLocation(player, 1), player, PlayerFieldLocations.get(RealFieldName).get(0).toLocation(player, 0).getWorld());
										// Side 1 is restored with the world of its own second
										// corner, side 0 with its first corner's world.
										Command.RestorePlayerField(PlayerFieldLocations.get(RealFieldName).get(1).toLocation(player, 0),  PlayerFieldLocations.get(RealFieldName).get(1).toLocation(player, 1), player, PlayerFieldLocations.get(RealFieldName).get(1).toLocation(player, 1).getWorld());
									//send
										Command.SendMSG(player, L.g("COMMANDS_RESTORE_COMPLETE", ChatColor.YELLOW, ChatColor.BLUE, null, null, RealFieldName, null, null) );
								}
								else
								{
									//Message to sender
									Command.SendMSG(player, ChatColor.RED + L.get("COMMANDS_RESTORE_CANNOT_WHILE_PLAYING_ON_IT"));
								}
							}
							else
							{
								Command.SendMSG(player, ChatColor.RED + L.get("ERROR_PLAYERFIELD_DOES_NOT_EXIST"));							
							}
						}
						else
						{
							Command.SendError(player, "restore");
						}
					}
					else if (args[0].equalsIgnoreCase("help"))
					{
						// /zs help <n> shows page n; a non-integer page gets the integer-format
						// error.
						if(args.length > 1)
						{
							if(Command.Isint(args[1]))
							{
								Command.SendHelp(player, Integer.parseInt(args[1]));
							}
							else
							{
								Command.SendintError(player, "help");
							}
						}
						else
						{
							Command.SendHelp(player, 1);
						}
					}
					else if (args[0].equalsIgnoreCase("stats"))
					{
						// false asks SendStats for the player version of the text, and the console
						// passes true.
						Command.SendMSG(player, Command.SendStats(false) );
					}
					else
					{
						// Any other word gets the unknown-command message plus the pointer to
						// help.
						Command.SendMSG(player, ChatColor.RED + L.get("ERROR_UNKNOWN_COMMAND") + " " + L.get("HELP_INFO_MESSAGE"));
					}
				} else {  Command.SendHelp(player, 1); }
				
			// Every zs or zeeslag command from a player returns true, so Bukkit never shows its
			// usage text.
			return true;
			}
			return false;
		}
		//console commands
			if ((commandLabel.equalsIgnoreCase("zs")) || (commandLabel.equalsIgnoreCase("zeeslag"))) {
				// Stays null so that the error helpers below are called with no player, meaning
				// console output.
				Player player = null;
				if (args.length > 0) {
					//for console
					if (args[0].equalsIgnoreCase("save"))
					{
						// Console save, load, list, remove and setboats follow the player versions
						// without permission checks and without colours.
						if(Command.SavePlayerFields() != true){
							Command.SendMSG(null, L.get("ERROR_SAVING_SETTINGS"));
						}else{
							Command.SendMSG(null, L.get("SUCCESS_SAVING_SETTINGS"));
						}
					}
					else if (args[0].equalsIgnoreCase("update"))
					{
						Command.SendMSG(null, ChatColor.YELLOW + L.get("UPDATE_CHECKING"));
						// true marks a console-side update check, the same flag the timers use.
						String UpdateMessage = Command.updateCheck(true);
						if(UpdateMessage.length() != 0)
						{
							Command.SendMSG(null, UpdateMessage);
						}
						else
						{
							Command.SendMSG(null, L.get("UPDATE_NOT_FOUND"));
						}
					}
					else if (args[0].equalsIgnoreCase("load"))
					{
						// A console reload is refused while anyone is playing, as for players.
						int lPeoplePlaying = Command.PeoplePlaying1();
						if(lPeoplePlaying > 0)
						{
							Command.SendMSG(null, L.g("ERROR_IN_USE_BY_PLAYERS", null, null, lPeoplePlaying +"", null, null, null, null));
						}else
						{				
							//Do the load command
							if(Command.LoadSettings() != true){
								Command.SendMSG(null,  L.get("ERROR_LOADING_SETTINGS"));
							}else
							{
								//Update Language!
									L.UpdateFiles();
								    //Load Language
									if(Settings.getLanguage() != "")
									{
										// Same language fallback chain as onEnable.
										if(!L.LoadLanguage(Settings.getLanguage())) {L.LoadLanguage("English"); } //load a failsafe language if it's not supported!
									}else
									{
										L.LoadLanguage("English");
									}
								// The boat list is refilled after the language, matching the
								// player reload.
								Command.PopulateBoatBlocks();
								Command.SendMSG(null, L.get("SUCCESS_LOADING_SETTINGS"));
							}
						}
					}
					else if (args[0].equalsIgnoreCase("list"))
					{
						// Same numbered listing as for players, without colours.
						int NumberOfFields = 0;
						String FinalWorld = "";
						if(PlayerFieldLocations.isEmpty() != true)
						{
							Command.SendMSG(null, L.get("OTHER_AVAILABLE_PLAYERFIELDS"));
							for (String PlayerFieldKey : PlayerFieldLocations.keySet()) {          
								
								NumberOfFields++;
								
								PlayerNames = Command.PeoplePlaying(PlayerFieldKey);
								if(PlayerFieldLocations.get(PlayerFieldKey).get(0).getWorld().equalsIgnoreCase(PlayerFieldLocations.get(PlayerFieldKey).get(1).getWorld()) == false)
								{
									FinalWorld = PlayerFieldLocations.get(PlayerFieldKey).get(0).getWorld() + ", " + PlayerFieldLocations.get(PlayerFieldKey).get(1).getWorld();
								}
								else
								{
									FinalWorld = PlayerFieldLocations.get(PlayerFieldKey).get(0).getWorld();
								}
								if(PlayerNames.length() > 0)
								{
									Command.SendMSG(null, "   " + NumberOfFields + ": " +  PlayerFieldKey + " (" + FinalWorld + ")  " + L.get("HELP_PLAYERFIELD_IN_USE_BY") + PlayerNames);
								}
								else
								{
									Command.SendMSG(null, "   " + NumberOfFields + ": " +  PlayerFieldKey + " (" + FinalWorld + ")");
								}
								
								
							}
						}
						else
						{
							Command.SendMSG(null, L.get("ERROR_NO_PLAYERFIELDS"));
						}
					}
					else if (args[0].equalsIgnoreCase("remove"))
					{		
						if(args.length > 1)
						{
							if(args.length > 1){
								// Passing null as the player lets RemoveAreaSpawn run for the
								// console.
								Command.RemoveAreaSpawn(null, args[1]);
							}else{Command.SendError(null, "remove");}
						}
						else
						{
							// Without a field name the console gets the correct syntax through the
							// logger.
							log.info(L.get("HELP_CORRECT_SYNTAX") + ": zs remove [FieldName]");
						}
					}
					else if (args[0].equalsIgnoreCase("setboats"))
					{
						if(args.length > 5)
						{
							if(Command.Isint(args[2]) && Command.Isint(args[3]) && Command.Isint(args[4]) && Command.Isint(args[5]))
							{
								// Boat counts can only change on a field nobody is using, as in
								// the player version.
								if(Command.isFieldBusy2(null, args[1]) == false)
								{
									//can only be done if nobody is busy with this area!
									Command.SetBoats(null, args[1], Integer.parseInt(args[2]), Integer.parseInt(args[3]), Integer.parseInt(args[4]), Integer.parseInt(args[5]));
								}
								else
								{
									Command.SendMSG(null,  L.get("ERROR_FIELD_IN_USE_CANNOT_SETBOATS"));
								}
							}else{Command.SendintError(player,"setboats");}
						}else{Command.SendError(player, "setboats");}
					}
					else if ((args[0].equalsIgnoreCase("help")) || (args[0].equalsIgnoreCase("?")) || (args[0].equalsIgnoreCase("/?")) )
					{
						// help, ? and /? all print the console command list.
						SendServerHelp();
					}
					else if (args[0].equalsIgnoreCase("stats"))
					{
						Command.SendMSG(null, Command.SendStats(true));
					}
					else if (args[0].equalsIgnoreCase("surrender") || args[0].equalsIgnoreCase("accept") || args[0].equalsIgnoreCase("tp") || args[0].equalsIgnoreCase("tpback") || args[0].equalsIgnoreCase("start") || args[0].equalsIgnoreCase("inv") ||  args[0].equalsIgnoreCase("invite") || args[0].equalsIgnoreCase("spawn") || args[0].equalsIgnoreCase("setspawn") || args[0].equalsIgnoreCase("yes") || args[0].equalsIgnoreCase("ready") || args[0].equalsIgnoreCase("deny") || args[0].equalsIgnoreCase("cancel") || args[0].equalsIgnoreCase("random") || args[0].equalsIgnoreCase("r"))
					{
					    // Listed subcommands need a player (location, game or invite state), so
					    // the console gets a "not supported" message instead of "unknown".
					    Command.SendMSG(null, L.get("ERROR_NOT_SUPPORTED_CONSOLE_COMMAND") + " "  + L.get("HELP_INFO_MESSAGE_CONSOLE"));
					}
					else
					{
						Command.SendMSG(null, L.get("ERROR_UNKNOWN_COMMAND") + " "  + L.get("HELP_INFO_MESSAGE_CONSOLE"));
					}
				} else { SendServerHelp();
				}
				// Console branch also returns true for every zs or zeeslag command.
				return true;
			} else { return false; }
	}
	
	/**
	 * Prints one multi-line message listing the console subcommands with a localized description
	 * for each.
	 */
	public void SendServerHelp(){
		//Console
		Command.SendMSG(null, "Available Console Commands: " 
				+ "\nzs help" 										+ " - " + L.get("COMMANDS_ZS_HELP")
				+ "\n" + "zs list"  									+ " - " + L.get("COMMANDS_ZS_LIST")
				+ "\n" + "zs save"      								+ " - " + L.get("COMMANDS_ZS_SAVE")
				+ "\n" + "zs load"									    + " - " + L.get("COMMANDS_ZS_LOAD")
				+ "\n" + "zs setboats [FieldName] [BigBoatNum] [MediumBoatNum] [NormalBoatNum] [SmallBoatNum]"
				+ " - " + L.get("COMMANDS_ZS_SETBOATS")
				+ "\n" + "zs remove [FieldName]" 						+ " - " + L.get("COMMANDS_ZS_REMOVE")
				+ "\n" + "zs stats" 									+ " - " + L.get("COMMANDS_ZS_STATS")
				+ "\n" + "zs update" 									+ " - " + L.get("COMMANDS_ZS_UPDATE")
				);
	}
	
	/**
	 * Schedules the boat redraw and, depending on the update interval setting, a repeating,
	 * one-shot or no update check; ids go into Timers, where key 1 is the update task that
	 * onDisable cancels.
	 */
	public void setupTimers()
	{
		//vars
		int TaskNumber = -1;
		//Redraw boats Timer
			TaskNumber = getServer().getScheduler().scheduleSyncRepeatingTask(this, this.Redrawer, 100, 40);
			// Redraw starts after 100 ticks (5 seconds at 20 ticks per second) and repeats every
			// 40 ticks (2 seconds); its id is kept under key 2.
			Timers.put(2, TaskNumber);
		//Update check Timer
			if(Settings.getUpdateTimeInHours() > 0)
			{
				// A positive interval schedules an async repeating check; the period is
				// hours*3600*20 ticks, e.g. 8 hours gives 576000 ticks.
				TaskNumber = getServer().getScheduler().scheduleAsyncRepeatingTask(this, new Runnable() {
		            @Override
		            public void run() {
		            	// Runs off the main server thread, so it only builds and sends a message.
		            	String UpdateMessage = Command.updateCheck(true);
						if(UpdateMessage.length() != 0)
						{
							Command.SendMSG(null, UpdateMessage);
						}
		            }
		        }, 60, Settings.getUpdateTimeInHours()*3600*20);  //Update timer, 60 ticks = 3 seconds
				// When DisableTimers returns true for the new id, the id is not recorded and no
				// message is printed.
				if(Command.DisableTimers(TaskNumber) != true){ 
					Timers.put(1, TaskNumber);
					// Singular and plural messages; the plural one receives the hour count as
					// text.
					if(Settings.getUpdateTimeInHours() == 1)
					{
						Command.SendMSG(null, L.get("UPDATE_HOUR_ENABLED"));
					}
					else
					{
						Command.SendMSG(null, L.g("UPDATE_HOURS_ENABLED", null, null, Settings.getUpdateTimeInHours() + "", null, null, null, null) );
					}
				}
			}else if (Settings.getUpdateTimeInHours() == 0)
			{
				// An interval of 0 runs a single sync check after 20 ticks, about one second.
				TaskNumber = getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
		            @Override
		            public void run() {
		            	String UpdateMessage = Command.updateCheck(true);
						if(UpdateMessage.length() != 0)
						{
							Command.SendMSG(null, UpdateMessage);
						}
		            }
		        }, 20);
				// Same DisableTimers check as the repeating case before the id is stored under key
				// 1.
				if(Command.DisableTimers(TaskNumber) != true){
					Timers.put(1, TaskNumber);
					Command.SendMSG(null, L.get("UPDATE_ENABLED_ONCE"));
				}
			}else
			{
				// Negative intervals disable update checking.
				Command.SendMSG(null, L.get("UPDATE_DISABLED"));
			}
	}
}
