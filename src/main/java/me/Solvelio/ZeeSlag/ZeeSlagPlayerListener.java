/*
 * Runs the game's player-side event handling, keeping all game state in maps on the shared plugin
 * instance and handing board work to plugin.Command. Joining can bring an update notice, and
 * quitting ends a two-player or single game and drops pending invites. Respawning only sets a
 * flag; the next move reads it and puts the player back on their field holding one bone. Teleports
 * and moves are held inside the game area when prison mode is on. Interacting runs game signs, and
 * a bone places or removes boats before the game starts and fires shots once it has started.
 */
package me.Solvelio.ZeeSlag;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

/**
 * ZeeSlag player listener
 *
 */
public class ZeeSlagPlayerListener implements Listener {
    /**
     * Gives access to every shared map, the settings, the language strings (L) and the command
     * helper (Command); the listener holds no game state of its own.
     */
    private final ZeeSlag plugin;

    /**
     * The plugin instance must already exist, because each handler reads its fields as soon as an
     * event fires.
     */
    public ZeeSlagPlayerListener(ZeeSlag instance) {
        plugin = instance;
    }

    @EventHandler(priority = EventPriority.NORMAL)
    public void onPlayerJoin(PlayerJoinEvent event) {
        final Player player = event.getPlayer();
        // Needs two things: an update must already have been found, which the plugin records in
        // IsThereAnUpdate and WhatIsNewVersion, and the notify setting must be on. Only players
        // with the zeeslag.update permission get the message.
        if (plugin.IsThereAnUpdate && plugin.Settings.getNotifyUsersWhenUpdateAvailable()) {
    		if (plugin.Command.hasPermissions(player, "zeeslag.update")) {
                plugin.Command.SendMSG(player, ChatColor.GREEN + "ZeeSlag v" + plugin.WhatIsNewVersion + " is out! " + ChatColor.RED + "You are running v" + plugin.getDescription().getVersion() + "!" + ChatColor.GREEN + " You can Download ZeeSlag From:" + "http://dev.bukkit.org/server-mods/zeeslag/");
    		}
        }
	}
    
    /**
     * Ends the leaving player's game or pending invite so that no map entry keeps pointing at a
     * player who is offline. The game part and the invite part run one after the other, so a
     * player can fall into both.
     */
    @EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerQuit(PlayerQuitEvent event) {
		Player player = event.getPlayer();
		Player p2 = null;
		// Player2Player maps each player in a two-player game to their opponent, so a hit here
		// means the opponent stays online and must be told.
		if (plugin.Player2Player.containsKey(player)) {
			p2 = plugin.Player2Player.get(player);
			// The opponent is paid getMustPay() only when economy support is on and the surrender
			// setting says opponents get their money back. The message shows that same amount,
			// formatted by the economy.
			if (plugin.Command.iConomyEnabled() && plugin.Settings.getSurrender().getGiveOpponentMoneyBack()) {
				plugin.Command.iConomyAddMoney(plugin.Player2Player.get(player), plugin.Settings.getiConomySupport().getMustPay());
				plugin.Command.SendMSG(p2, plugin.L.g("GAME_END_OPPONENT_LEFT_SERVER_MONEY", ChatColor.RED, ChatColor.BLUE, null, player.getName(), null, plugin.economy.format(plugin.Settings.getiConomySupport().getMustPay()), null ));
			}
			else {
				plugin.Command.SendMSG(p2, plugin.L.g("GAME_END_OPPONENT_LEFT_SERVER", ChatColor.RED, ChatColor.BLUE, null, player.getName(), null, null, null));
			}
			// Both field halves, entries 0 and 1 with corners 0 and 1, are restored in the first
			// field's world, and the opponent is teleported back. The game ends first, with the
			// field name read before, so TeleportPlayerBack no longer finds the opponent playing.
			String FieldName = plugin.PlayerField.get(player)[1];
			World world = plugin.PlayerFieldLocations.get(FieldName).get(0).toLocation(player, 0).getWorld();
			plugin.Command.CleanUpFields(player);
			// With automatic clean-up off, the fields stay as they are and the opponent is only
			// told they can clean up themselves.
			if (plugin.Settings.getAutomaticallyCleanUpAndTeleport()) {
				plugin.Command.TeleportPlayerBack(p2);
				plugin.Command.SendMSG(p2, ChatColor.GOLD + plugin.L.get("GAME_END_PLAYERFIELDS_CLEANEDUP"));
				plugin.Command.RestorePlayerField(plugin.PlayerFieldLocations.get(FieldName).get(0).toLocation(player, 0), plugin.PlayerFieldLocations.get(FieldName).get(0).toLocation(player, 1), player, world);
				plugin.Command.RestorePlayerField(plugin.PlayerFieldLocations.get(FieldName).get(1).toLocation(player, 0), plugin.PlayerFieldLocations.get(FieldName).get(1).toLocation(player, 1), player, world);
			}
			else {
				plugin.Command.SendMSG(p2, ChatColor.GOLD + plugin.L.get("GAME_END_YOU_CAN_CLEANUP"));
			}
		}
		else if (plugin.IsPlayingAlone.containsKey(player)) {
			// Single games find their field through the computer number and SPlayerField, not
			// through PlayerField, which holds two-player sides.
			int ComputerNum = plugin.ComputerNumber.get(player);
			String FieldName = plugin.SPlayerField.get(ComputerNum);
			World world = plugin.PlayerFieldLocations.get(FieldName).get(0).toLocation(player, 0).getWorld();
			// The game state is cleared before the teleport and the restore, as in the two-player
			// branch. Only the leaving player is sent back here, because a single game has no
			// second player.
			plugin.Command.CleanUpFieldsSingle(player);
			if (plugin.Settings.getAutomaticallyCleanUpAndTeleport()) {
				plugin.Command.TeleportPlayerBack(player);
				plugin.Command.RestorePlayerField(plugin.PlayerFieldLocations.get(FieldName).get(0).toLocation(player, 0), plugin.PlayerFieldLocations.get(FieldName).get(0).toLocation(player, 1), player, world);
				plugin.Command.RestorePlayerField(plugin.PlayerFieldLocations.get(FieldName).get(1).toLocation(player, 0), plugin.PlayerFieldLocations.get(FieldName).get(1).toLocation(player, 1), player, world);
				
			}
		}
		// Invite is keyed by the player who sent the invite and Invited by the player who received
		// it. The pending task is stored under the receiver in RunningTasks, which is why p2 is
		// used here and player in the next branch.
		if (plugin.Invite.containsKey(player)) {
			p2 = plugin.Invite.get(player);
			plugin.Command.SendMSG(p2, plugin.L.g("INVITE_TO_OPPONENT_CANCELLED_LEFT_SERVER", ChatColor.RED, ChatColor.BLUE, null, player.getName(), null, null, null));
			// Stops the invite's scheduled task before the maps are cleared, so the task cannot
			// fire for an invite that has been dropped.
			plugin.getServer().getScheduler().cancelTask(plugin.RunningTasks.get(p2));
			plugin.InviteFieldName.remove(player);
			plugin.Invite.remove(player);
			plugin.Invited.remove(p2);
		}
		else if (plugin.Invited.containsKey(player)) {
			p2 = plugin.Invited.get(player);
			plugin.getServer().getScheduler().cancelTask(plugin.RunningTasks.get(player));
			plugin.Command.SendMSG(p2, plugin.L.g("INVITE_FROM_OPPONENT_CANCELLED_LEFT_SERVER", ChatColor.RED, ChatColor.BLUE, null, player.getName(), null, null, null));
			plugin.InviteFieldName.remove(p2);
			plugin.Invite.remove(p2);
			plugin.Invited.remove(player);
		}
    }

    
    /**
     * Only marks the respawn for players in a game. The move back to the field happens in
     * onPlayerMove on the player's next movement.
     */
    @EventHandler(priority = EventPriority.NORMAL)
    public void onPlayerRespawn(PlayerRespawnEvent event) {
        Player player = event.getPlayer();
        if (plugin.Player2Player.containsKey(player)) {
        	plugin.PlayerRespawned.put(player, true);
		}
		else if (plugin.IsPlayingAlone.containsKey(player)) {
        	plugin.PlayerRespawned.put(player, true);
		}
    }
    
    /**
     * HIGHEST priority makes this run after listeners with lower priorities, so its changed
     * destination is the one that counts.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerTeleport(PlayerTeleportEvent event) {
        Player player = event.getPlayer();
        if (plugin.Settings.getPrisonMode()) {
        	if (plugin.IsPlayingAlone.containsKey(player) || plugin.Player2Player.containsKey(player)) {
        		Location NextLoc = event.getTo();
        		// WithinLocationTeleport returns a location to send the player to when the target
        		// is not allowed, and null when the teleport may go ahead unchanged.
        		Location ReturnLocation = plugin.Command.WithinLocationTeleport(NextLoc.getX(), NextLoc.getY(), NextLoc.getZ(), 4, player, NextLoc.getWorld());
            	if (ReturnLocation != null) {
            		event.setFrom(player.getLocation());
            		// Copying pitch and yaw from the current location means only the position is
            		// corrected and the player keeps looking the same way.
            		ReturnLocation.setPitch(player.getLocation().getPitch());
            		ReturnLocation.setYaw(player.getLocation().getYaw());
            		// The event's target and a direct teleport are both set, so the player ends at
            		// ReturnLocation whatever happens to the event afterwards.
            		event.setTo(ReturnLocation);
            		player.teleport(ReturnLocation);
            	}	
        	}
        }
    }
    
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerMove(PlayerMoveEvent event) {
    	Player player = event.getPlayer();
    	// Same prison-mode check as onPlayerTeleport, run on every movement of a player in a game.
    	if (plugin.Settings.getPrisonMode()) {
        	if (plugin.IsPlayingAlone.containsKey(player) || plugin.Player2Player.containsKey(player)) {
        		Location NextLoc = event.getTo();
            	Location ReturnLocation = plugin.Command.WithinLocationTeleport(NextLoc.getX(), NextLoc.getY(), NextLoc.getZ(), 4, player, NextLoc.getWorld());
            	if (ReturnLocation != null) {
            		event.setFrom(player.getLocation());
            		ReturnLocation.setPitch(player.getLocation().getPitch());
            		ReturnLocation.setYaw(player.getLocation().getYaw());
            		event.setTo(ReturnLocation);
            		player.teleport(ReturnLocation);
            	}	
        	}
        }
    	// Reads the flag set by onPlayerRespawn. It is removed before the teleport, so the return
    	// to the field happens once for each respawn.
    	if (plugin.PlayerRespawned.containsKey(player) && plugin.PlayerRespawned.get(player)) {
    		plugin.PlayerRespawned.remove(player);
    		String FieldName = plugin.PlayerField.get(player)[1];
			// PlayerField[0] holds the side as text, "1" or "2". Subtracting one turns it into an
			// index into the field's location list, so "2" gives entry 1.
			int FieldNum = Integer.parseInt(plugin.PlayerField.get(player)[0]) - 1;
    		// Corner index 2 of a field entry is the spawn point, while corners 0 and 1 are the
    		// corners restored when a player quits.
    		Location SpawnLocation = plugin.PlayerFieldLocations.get(FieldName).get(FieldNum).toLocation(player, 2);
    		event.setFrom(player.getLocation());
    		event.setTo(SpawnLocation);
    		player.teleport(SpawnLocation);
    		// The inventory is emptied and given a single bone, the only item onPlayerInteract
    		// treats as a game tool.
    		player.getInventory().clear();
    		player.getInventory().addItem(new ItemStack(Material.BONE, 1));
    	}
    }
    
	
	/**
	 * Sign clicks are handled first and return early. After that, only players in a game go
	 * further; their interactions are cancelled and then read as boat placing, boat removal or
	 * shots.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onPlayerInteract(PlayerInteractEvent event) {
		final Player player = event.getPlayer();
		Player p2 = null;
		int TaskNumber = -1;
		if (event.getAction() == Action.RIGHT_CLICK_BLOCK || event.getAction() == Action.LEFT_CLICK_BLOCK) {
			// Any block click drops a pending sign-removal request, so a removal confirmation only
			// lasts until the player's next block click.
			if (plugin.WantToRemoveSign.containsKey(player)) {
				plugin.WantToRemoveSign.remove(player);
			}
			Block ClickedBlock = event.getClickedBlock();
			Material ClickedType = ClickedBlock.getType();
			if (ClickedType == Material.SIGN || ClickedType == Material.SIGN_POST || ClickedType == Material.WALL_SIGN) {
				Sign s = (Sign)ClickedBlock.getState();
				// FilterSignCommand turns the first three sign lines into the text sent as chat.
				// The fourth line is not used to build it.
				final String ClickedSignMessage = plugin.Command.FilterSignCommand(s.getLine(0), s.getLine(1), s.getLine(2));
				if (ClickedSignMessage != "") {
					// Cancelling keeps the click from breaking or using the sign. Writing back
					// every line and forcing the update sends the sign's text to the client again.
					event.setCancelled(true);
					s.setLine(0, s.getLine(0));
					s.setLine(1, s.getLine(1));
					s.setLine(2, s.getLine(2));
					s.setLine(3, s.getLine(3));
					s.update(true);
					if (event.getAction() == Action.RIGHT_CLICK_BLOCK) {
						// The sign command is sent as chat one tick later, on the main thread. The
						// scheduler returns -1 when the task could not be scheduled.
						TaskNumber = plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
			 	            public void run() {
			 	            	player.chat(ClickedSignMessage);
			 	            }
			 	        }, 1);
				        if (TaskNumber == -1) {
				        	plugin.Command.SendMSG(player, ChatColor.RED + plugin.L.get("ERROR_CANT_PERFORM_TASK"));
				        }	
					}
					else {
						if (plugin.Command.hasPermissions(player, "zeeslag.sign")) {
							plugin.Command.SendMSG(player, ChatColor.GREEN + plugin.L.get("COMMANDS_SIGN_REMOVE_CONFIRM"));
							plugin.WantToRemoveSign.put(player, ClickedBlock.getLocation());
						}
					}
					// A command sign never reaches the game handling below, even when the player
					// is in a game.
					return;
				}
			}	
		}

        // Players in neither a two-player nor a single game are left alone from here on.
        if (!plugin.Player2Player.containsKey(player) && !plugin.IsPlayingAlone.containsKey(player)) {
            return;
        }
		event.setCancelled(true);
		if (event.getAction() == Action.LEFT_CLICK_BLOCK) {
			Block ClickedBlock = event.getClickedBlock();
			// After a left click, the player gets the block's real type and data sent back, so the
			// client shows the block as it really is.
			event.getPlayer().sendBlockChange(ClickedBlock.getLocation(), ClickedBlock.getTypeId(), ClickedBlock.getData());
		}
		if (event.hasItem()) {
			if (event.getItem().getTypeId() == Material.BONE.getId()) {
				Location ClickedLocation = null;
				// Block and PHYSICAL actions use the clicked block. Air clicks use getTargetBlock
				// with a null transparency set and a 3000-block maximum distance along the
				// player's line of sight.
				if (event.getAction() == Action.LEFT_CLICK_BLOCK || event.getAction() == Action.RIGHT_CLICK_BLOCK || event.getAction() == Action.PHYSICAL) {
					ClickedLocation = event.getClickedBlock().getLocation();
				}
				else {
					  ClickedLocation = player.getTargetBlock(null, 3000).getLocation();
				}
				int x =  ClickedLocation.getBlockX();
				int y =  ClickedLocation.getBlockY();
				int z =  ClickedLocation.getBlockZ();
				int CheckHight = 0;
				boolean imready = false;
				boolean GameStarted = false;

				// A left click places a boat while the player has not started, and fires at the
				// opponent's field once they have.
				if (event.getAction() == Action.LEFT_CLICK_BLOCK || event.getAction() == Action.LEFT_CLICK_AIR) {
			        // A started player gets imready = true and a check height of 3, while a player
			        // who has not started keeps 0. GameStarted is set only when the opponent in
			        // Player2Player has started too.
			        if (plugin.Started.containsKey(player) && plugin.Started.get(player)) {
			        	imready = true;
			        	CheckHight = 3;
				        if (plugin.Player2Player.containsKey(player)) {
				        	if (plugin.IsPlayingAlone.containsKey(player)) {
				        		GameStarted = true;
							}
							else {
					        	p2 = plugin.Player2Player.get(player);
					            if (plugin.Started.get(p2)) {
					            	GameStarted = true;
					            }
							}
						}
			        }
					// WithinLocation answers 1, 2 or something else. Only 1 leads to a game
					// action; 2 gives the not-in-range message and anything else the
					// wrong-playerfield message.
					int InLocation = plugin.Command.WithinLocation(x,y,z, CheckHight, player);
					if (InLocation == 1) {
						if (GameStarted || imready) {
							if (plugin.Started.containsKey(player) && plugin.Started.get(player)) {
				        		if (plugin.IsPlayingAlone.containsKey(player)) {
				        			// The single-game field comes from the computer number. The
				        			// shot is mirrored from field entry 0 onto entry 1 with the
				        			// same formula as side "1" of a two-player game.
				        			int ComputerNumber = plugin.ComputerNumber.get(player);
				        			int newx = 0;
				        			int newy = 0;
				        			int newz = 0;
		            				String FieldName = plugin.SPlayerField.get(ComputerNumber);
				            		// Mirrors across to the other field: with entry 0 at X 100,
				            		// entry 1 at X1 220 and a click at x 103, newx = 220 - (103 -
				            		// 100) = 217. Z works the same way, and y is set to the other
				            		// field's Y1.
				            		newx = plugin.PlayerFieldLocations.get(FieldName).get(1).getBlockX1() - (x - plugin.PlayerFieldLocations.get(FieldName).get(0).getBlockX());
				    	            newy = plugin.PlayerFieldLocations.get(FieldName).get(1).getBlockY1();
				    	            newz = plugin.PlayerFieldLocations.get(FieldName).get(1).getBlockZ1() -  (z - plugin.PlayerFieldLocations.get(FieldName).get(0).getBlockZ());
		            				if (plugin.Command.isMyTurn(player)) {
		            					// A marker appears only when SetDiodeSingle returns true.
		            					// It is either lightning at the mirrored block or an
		            					// arrow.
		            					if (plugin.Command.SetDiodeSingle(player, x, y, z, newx, newy, newz, false)) {
											if (plugin.Settings.getUseLightningInSteadOfArrows()) {
												plugin.getServer().getWorld(plugin.PlayerFieldLocations.get(FieldName).get(1).getWorld()).strikeLightning(new Location(player.getWorld(), newx, newy, newz));
											}
											else {
												// Each player has at most one arrow: the previous
												// one is removed before the new one is stored under
												// the same key.
												if (plugin.ArrowLocations.containsKey(player)) {
													plugin.ArrowLocations.get(player).remove();
												}
												// The arrow starts 4 blocks above the centre of the
												// target block, with a (0, -4, 0) direction, speed 3
												// and spread 0, so it falls straight onto the block.
												plugin.ArrowLocations.put(player, player.getWorld().spawnArrow(new Location(ClickedLocation.getWorld(), newx + 0.5, newy + 4, newz + 0.5), new Vector(0,-4,0), 3, 0));
											}
		            					}
		            				}
		            				else {
		            					plugin.Command.SendMSG(player, ChatColor.RED + plugin.L.get("INGAME_NOT_YOUR_TURN_YET"));
		            				}
	
								}
				        		else {
				        			if (plugin.Player2Player.containsKey(player)) {
					        			p2 = plugin.Player2Player.get(player);
					        			if(plugin.Started.get(p2)) {
						            		int newx = 0;
						            		int newy = 0;
						            		int newz = 0;
				    	    	            // A shot needs both players started and this player's
				    	    	            // turn. Otherwise a message says which of these is
				    	    	            // missing.
				    	    	            if (plugin.Command.isMyTurn(player)) {
				    	    	            	String FieldName  = plugin.PlayerField.get(player)[1];
					    	    	            if (plugin.PlayerField.get(player)[0] == "2") {
		
					            	            	// Side "2" shoots at entry 0: newx = entry0.X +
					            	            	// entry1.X1 - x. With 100, 220 and a click at x 210,
					            	            	// that gives 110.
					            	            	newx = plugin.PlayerFieldLocations.get(FieldName).get(0).getBlockX() + plugin.PlayerFieldLocations.get(FieldName).get(1).getBlockX1() - x;
					            	            	newy = plugin.PlayerFieldLocations.get(FieldName).get(0).getBlockY();
					            	            	newz = plugin.PlayerFieldLocations.get(FieldName).get(0).getBlockZ() + plugin.PlayerFieldLocations.get(FieldName).get(1).getBlockZ1() - z;
					    	
					            	            	if (plugin.Command.SetDiode(player, x, y, z, newx, newy, newz)) {
					            	            		if (plugin.Settings.getUseLightningInSteadOfArrows()) {
					            	            			plugin.getServer().getWorld(plugin.PlayerFieldLocations.get(FieldName).get(0).getWorld()).strikeLightning(new Location(player.getWorld(), newx, newy, newz));
					            	            		}
					            	            		else {
					            	            			if (plugin.ArrowLocations.containsKey(player)) {
					            	            				plugin.ArrowLocations.get(player).remove();
					            	            			}
					            	            			plugin.ArrowLocations.put(player, player.getWorld().spawnArrow(new Location(ClickedLocation.getWorld(), newx + 0.5, newy + 4, newz + 0.5), new Vector(0,-4,0), 3, 0));
					            	            		}
					            	            	}
					            	            	// Redrawer is queued after every shot attempt from
					            	            	// side "2", whether or not SetDiode reported
					            	            	// success.
					            	            	plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, plugin.Redrawer);
					    	            		}
					    	            		else if (plugin.PlayerField.get(player)[0] == "1") {	
					                	            // Side "1" shoots at entry 1 with the same mirroring
					                	            // as the single game.
					                	            newx = plugin.PlayerFieldLocations.get(FieldName).get(1).getBlockX1() - (x - plugin.PlayerFieldLocations.get(FieldName).get(0).getBlockX());
					                	            newy = plugin.PlayerFieldLocations.get(FieldName).get(1).getBlockY1();
					                	            newz = plugin.PlayerFieldLocations.get(FieldName).get(1).getBlockZ1() -  (z - plugin.PlayerFieldLocations.get(FieldName).get(0).getBlockZ());
					    	            			if (plugin.Command.SetDiode(player, x, y, z, newx, newy, newz)) {
				            	            			if (plugin.Settings.getUseLightningInSteadOfArrows()) {
				            	            				plugin.getServer().getWorld(plugin.PlayerFieldLocations.get(FieldName).get(1).getWorld()).strikeLightning(new Location(player.getWorld(), newx, newy, newz));
				            	            			}
				            	            			else {
				            	            				if (plugin.ArrowLocations.containsKey(player)) {
				            	            					plugin.ArrowLocations.get(player).remove();
				            	            				}
				            	            				plugin.ArrowLocations.put(player, player.getWorld().spawnArrow(new Location(ClickedLocation.getWorld(), newx + 0.5, newy + 4, newz + 0.5), new Vector(0,-4,0), 3, 0));
				            	            			}
				            	            		}
					    	            			plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, plugin.Redrawer);
					    	            		}
					    	            		else {
					    	            			// Reached when PlayerField[0] matched neither "1"
					    	            			// nor "2".
					    	            			plugin.Command.SendMSG(player, ChatColor.RED + plugin.L.get("ERROR_PLAYERFIELD_NOT_SET"));
					    	            		}
				    	    	            }
				    	    	            else {
				    	    	            	plugin.Command.SendMSG(player, ChatColor.RED + plugin.L.get("INGAME_NOT_YOUR_TURN_YET"));
				    	    	            }
					        			}
					        			else {
					        				plugin.Command.SendMSG(player, ChatColor.RED + plugin.L.get("INGAME_OTHER_PLAYER_NOT_READY"));
					        			}
				        			}
				        			else {
				        				plugin.Command.SendMSG(player, ChatColor.RED + plugin.L.get("OTHER_NOT_PLAYING"));
				        			}
				        		}

							}
						}
						else {

							// Placement before start. GetDir returns the facing as "n", "e", "s"
							// or "w", and each facing lays the boat's length along a different
							// axis from the clicked block.
							String dir = plugin.Command.GetDir(player);
							String FieldName = plugin.PlayerField.get(player)[1];
							World world = player.getWorld();
				        	if (plugin.Player2Player.containsKey(player)) {
				        		p2 = plugin.Player2Player.get(player);
				        	}
							int FieldNum = Integer.parseInt(plugin.PlayerField.get(player)[0]) - 1;
							int BoatGap = 0;
							// A player with no boat mode yet starts with the big boat, under its
							// localised name.
							if (!plugin.BoatMode.containsKey(player)) {
								plugin.BoatMode.put(player, plugin.L.get("BOATS_BIG_NAME"));
							}
							// With the gap setting on, the overlap check box grows by one block on
							// each horizontal side, so boats cannot touch.
							if (plugin.Settings.getMustBeOneBlockBetweenBoats()) {
								BoatGap = 1;
							}
							else {
								BoatGap = 0;
							}
							// Every boat type is visited, but only the one matching the player's
							// mode, compared without case, does anything.
							for (String BoatName : plugin.Command.BoatBlocks.keySet()) {
								if (plugin.BoatMode.containsKey(player) && plugin.BoatMode.get(player).equalsIgnoreCase(BoatName)) {
									int BoatNum = plugin.Command.GetBoatNum(player, BoatName.toLowerCase());
									ZeeSlagLoc Side = plugin.PlayerFieldLocations.get(FieldName).get(FieldNum);
									// The side's allowed count is picked by the localised name.
									// Any name that is not big, medium or normal uses the small
									// count.
									int SideBoatNum = BoatName.equalsIgnoreCase(plugin.L.get("BOATS_BIG_NAME")) ? Side.getBig() : BoatName.equalsIgnoreCase(plugin.L.get("BOATS_MEDIUM_NAME")) ? Side.getMedium() : BoatName.equalsIgnoreCase(plugin.L.get("BOATS_NORMAL_NAME")) ? Side.getNormal() : Side.getSmall();
									// Once this boat type's count reaches the side's count for
									// that type, nothing is placed. The message tells whether all
									// boats are down or only this type is full.
									if (BoatNum >= SideBoatNum) {
										if (plugin.Command.CheckAllBoatNum(player)) {
											plugin.Command.SendMSG(player, plugin.L.gOthers("INGAME_PLACED_ALL_BOATS", ChatColor.GREEN, ChatColor.YELLOW ));
											continue;
										}
										else {
											plugin.Command.SendMSG(player, plugin.L.g("INGAME_PLACE_BOAT_CANT_PLACE_MORE", ChatColor.RED, ChatColor.YELLOW, null, BoatName, null, null, null ));
											continue;
										}
									}
									// The first block's Height and Lenght give the boat's extent.
									// Its other blocks are placed at offsets Y() and Z() from the
									// clicked block.
									ZeeSlagBoatInfo FirstBlock = plugin.Command.BoatBlocks.get(BoatName).get(0);
									if (dir.equalsIgnoreCase("w")) {
										//player facing west
										int x1 = x;
										int y1 = y + FirstBlock.Height();
										// Facing west, the boat runs along +z: with z 50 and
										// Lenght 3, the range is 50 to 53 and blocks go at z +
										// Z().
										int z1 = z + FirstBlock.Lenght();
										if (plugin.Command.WithinLocation(x,y,z,x1, y1, z1, 0, player)) {
											if (!plugin.Command.AlreadyStandBoat(player, x1 - BoatGap , y, z - BoatGap, x + BoatGap, y1, z1 + BoatGap )) {
												for (ZeeSlagBoatInfo zs : plugin.Command.BoatBlocks.get(BoatName)) {
													// SetBlockChangeMulti is given both the player and
													// p2, which stays null outside a two-player game.
													plugin.Command.SetBlockChangeMulti(zs.Id(), zs.Damage(), x, y + zs.Y(), z + zs.Z(), player, p2, world);
												}
												// The boat is added to the list with the smaller x
												// and z first. Every facing keeps this order: east
												// and south pass z1 or x first.
												plugin.Command.AddBoatToList(player, x1,y,z,x,y1,z1, BoatName);
												plugin.Command.SendMSG(player, plugin.L.g("INGAME_PLACE_BOAT_CREATED", ChatColor.GREEN, ChatColor.YELLOW, null, BoatName, null, null, null ));
											}
											else {
												plugin.Command.SendPlayerCannotPlaceBoatHere(player);
											}
										}
										else {
											plugin.Command.SendMSG(player, plugin.L.g("INGAME_PLACE_BOAT_CANT_PLACE", ChatColor.RED, ChatColor.YELLOW, null, BoatName, null, null, null ));
										}
									}
									else if (dir.equalsIgnoreCase("n") ) {
										//player facing north
										int x1 = x - FirstBlock.Lenght();
										int y1 = y + FirstBlock.Height();
										int z1 = z;
										if (plugin.Command.WithinLocation(x,y,z,x1, y1, z1, 0, player)) {
											if (!plugin.Command.AlreadyStandBoat(player, x1 - BoatGap, y, z - BoatGap, x + BoatGap, y1, z1 + BoatGap )) {
												for (ZeeSlagBoatInfo zs : plugin.Command.BoatBlocks.get(BoatName)) {
													plugin.Command.SetBlockChangeMulti(zs.Id(), zs.Damage(), x - zs.Z(), y + zs.Y(), z, player, p2, world);
												}
												plugin.Command.AddBoatToList(player, x1,y,z,x,y1,z1, BoatName);
												plugin.Command.SendMSG(player, plugin.L.g("INGAME_PLACE_BOAT_CREATED", ChatColor.GREEN, ChatColor.YELLOW, null, BoatName, null, null, null ));
											}
											else {
												plugin.Command.SendPlayerCannotPlaceBoatHere(player);
											}
										}
										else {
											plugin.Command.SendMSG(player, plugin.L.g("INGAME_PLACE_BOAT_CANT_PLACE", ChatColor.RED, ChatColor.YELLOW, null, BoatName, null, null, null ));
										}
									}
									else if (dir.equalsIgnoreCase("e") ) {
										//player facing east
										int x1 = x;
										int y1 = y + FirstBlock.Height();
										// Facing east, the boat runs along -z, so z1 is the lower
										// bound in the overlap check and in the list entry.
										int z1 = z - FirstBlock.Lenght();
										if (plugin.Command.WithinLocation(x,y,z,x1, y1, z1, 0, player)) {
											if (!plugin.Command.AlreadyStandBoat(player, x1 - BoatGap, y, z1 - BoatGap, x + BoatGap, y1, z + BoatGap )) {
												for (ZeeSlagBoatInfo zs : plugin.Command.BoatBlocks.get(BoatName)) {
													plugin.Command.SetBlockChangeMulti(zs.Id(), zs.Damage(), x, y + zs.Y(), z - zs.Z(), player, p2, world);
												}
												plugin.Command.AddBoatToList(player, x1,y,z1,x,y1,z, BoatName);
												plugin.Command.SendMSG(player, plugin.L.g("INGAME_PLACE_BOAT_CREATED", ChatColor.GREEN, ChatColor.YELLOW, null, BoatName, null, null, null ));
											}
											else {
												plugin.Command.SendPlayerCannotPlaceBoatHere(player);
											}
										}
										else {
											plugin.Command.SendMSG(player, plugin.L.g("INGAME_PLACE_BOAT_CANT_PLACE", ChatColor.RED, ChatColor.YELLOW, null, BoatName, null, null, null ));
										}
									}
									else if (dir.equalsIgnoreCase("s") ) {
										// Facing south, the boat runs along +x, from x up to x1.
										int x1 = x + FirstBlock.Lenght();
										int y1 = y + FirstBlock.Height();
										int z1 = z;
										//player facing south
										if (plugin.Command.WithinLocation(x,y,z,x1, y1, z1, 0, player)) {
											if (!plugin.Command.AlreadyStandBoat(player, x - BoatGap, y, z1 - BoatGap, x1 + BoatGap, y1, z + BoatGap)) {
									        	for (ZeeSlagBoatInfo zs : plugin.Command.BoatBlocks.get(BoatName)) {
									        		plugin.Command.SetBlockChangeMulti(zs.Id(), zs.Damage(), x + zs.Z(), y + zs.Y(), z, player, p2, world);
												}
									        	plugin.Command.AddBoatToList(player, x,y,z1,x1,y1,z, BoatName);
												plugin.Command.SendMSG(player, plugin.L.g("INGAME_PLACE_BOAT_CREATED", ChatColor.GREEN, ChatColor.YELLOW, null, BoatName, null, null, null ));
											}
											else {
												plugin.Command.SendPlayerCannotPlaceBoatHere(player);
											}
										}
										else {
											plugin.Command.SendMSG(player, plugin.L.g("INGAME_PLACE_BOAT_CANT_PLACE", ChatColor.RED, ChatColor.YELLOW, null, BoatName, null, null, null ));
										}
									}
								}
							}
						}
					}
					else if (InLocation == 2) {
						// The range messages go only to players who have a PlayerField entry.
						if (plugin.PlayerField.containsKey(player)) {
							plugin.Command.SendMSG(player, ChatColor.RED + plugin.L.get("INGAME_PLACE_NOT_IN_RANGE"));
						}
					}
					else {
						if (plugin.PlayerField.containsKey(player)) {
							plugin.Command.SendMSG(player, ChatColor.RED + plugin.L.get("INGAME_PLACE_CLICKED_ON_WRONG_PLAYERFIELD"));
						}
					}
				}
				else {
					if (event.getAction() == Action.RIGHT_CLICK_BLOCK || event.getAction() == Action.RIGHT_CLICK_AIR) {
						// Right-click checks use height 2. Inside the field, a player who has not
						// started can remove a boat; outside it, the click asks SetNextBoatMode to
						// move to the next boat mode.
						int InLocation = plugin.Command.WithinLocation(x,y,z, 2, player);
						World world = player.getWorld();
						if (InLocation == 1) {
							if (!plugin.Started.containsKey(player) || !plugin.Started.get(player)) {
								// RemoveBoat returns the removed boat's name, or an empty string
								// when there is no boat at the clicked block.
								String BoatNameToRemove = plugin.Command.RemoveBoat(player, world, x, y, z);
								if (BoatNameToRemove.length() > 0) {
									plugin.Command.SendMSG(player, plugin.L.g("INGAME_PLACE_BOAT_REMOVED", ChatColor.BLUE, ChatColor.YELLOW, null, BoatNameToRemove, null, null, null ));
								}
								else {
									plugin.Command.SendMSG(player, ChatColor.RED + plugin.L.get("INGAME_PLACE_NO_BOAT_IN_SIGHT"));
								}
							}
						}
						else if (InLocation == 2) {
							// The error shows only when SetNextBoatMode returns false. A player
							// without a PlayerField entry gets no reply.
							if (plugin.PlayerField.containsKey(player) && !plugin.Command.SetNextBoatMode(player)) {
								plugin.Command.SendMSG(player, ChatColor.RED + plugin.L.get("INGAME_PLACE_NOT_IN_RANGE"));
							}
						}
						else {
							if (plugin.PlayerField.containsKey(player) && !plugin.Command.SetNextBoatMode(player)) {
								plugin.Command.SendMSG(player, ChatColor.RED + plugin.L.get("INGAME_PLACE_IS_ON_WRONG_PLAYERFIELD"));
							}
						}
					}
				}
			}
			else {
				// Any other item, not air, used by a player in a game is taken from
				// the hand.
				if (event.getItem().getTypeId() != Material.AIR.getId()) {
					// The cancel and the emptied hand apply only while the player is still in a
					// two-player or single game.
					if (plugin.Player2Player.containsKey(player) || plugin.IsPlayingAlone.containsKey(player)) {
						event.setCancelled(true);
						player.sendMessage(ChatColor.RED + plugin.L.get("INGAME_PLACE_ITEMS_MAY_NOT_DO_THAT"));
						player.getInventory().setItemInHand(null);
					}
				}
			}
		}
	}
}
