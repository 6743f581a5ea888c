/*
 * Protects ZeeSlag playing fields from world changes by cancelling Bukkit block events. Every
 * block handler walks all entries of plugin.PlayerFieldLocations, each holding two field boxes
 * read through get(0) and get(1). It tests the event block against each box with the same X, Z, Y
 * and world checks. Breaking and placing are also refused everywhere for players found in
 * Player2Player or IsPlayingAlone. Sign changes are gated by the zeeslag.sign permission, and
 * repeater placement inside a box is forced buildable instead of refused.
 */
package me.Solvelio.ZeeSlag;

import java.util.Iterator;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockBurnEvent;
import org.bukkit.event.block.BlockCanBuildEvent;
import org.bukkit.event.block.BlockIgniteEvent;
import org.bukkit.event.block.BlockPhysicsEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.SignChangeEvent;

public class ZeeSlagBlockListener implements Listener
{
	/**
	 * Static, so every construction of a listener overwrites this one shared reference, and all
	 * handlers reach the plugin's maps, Command and L through it.
	 */
	public static ZeeSlag plugin;
	
	public ZeeSlagBlockListener(ZeeSlag instance)
	{
		plugin = instance;
	}

	
	/**
	 * Runs at LOWEST priority, so handlers at later priorities see this cancellation and can still
	 * override it. For a permitted player the sign goes to Command.FilterSign; when that returns
	 * true, a debug line is sent with the player's display name and the sign's position as
	 * "worldname, x, y, z", e.g. "world, 120, 64, -35". A player without the permission may not
	 * write a first line that starts with a blue "[ZS " prefix; such a change is cancelled and
	 * nothing else happens.
	 */
	@SuppressWarnings("deprecation")
	@EventHandler(priority = EventPriority.LOWEST)
	public void onSignChange(SignChangeEvent event)
	{
		Player player = event.getPlayer();
		if(plugin.Command.hasPermissions(player, "zeeslag.sign"))
		{
			if(plugin.Command.FilterSign(event))
			{
				// Only the fifth and eighth arguments of L.g carry values here: the display name
				// and the comma-separated position. The other arguments are passed as null.
				plugin.Command.SendDebug(plugin.L.g("COMMANDS_SIGN_CREATED_CONSOLEMESSAGE",
						null, null, null, player.getDisplayName(), null, null,
						event.getBlock().getLocation().getWorld().getName() + ", " + 
						event.getBlock().getLocation().getBlockX() + ", " + 
						event.getBlock().getLocation().getBlockY() + ", " + 
						event.getBlock().getLocation().getBlockZ()));
				return;
			}
		}
		else
		{
			// An empty first line skips the prefix test, so blank or ordinary signs from
			// unpermitted players pass unchanged.
			if(event.getLine(0).length() > 0)
			{
				if(event.getLine(0).startsWith(ChatColor.BLUE + "[ZS "))
				{
					event.setCancelled(true);
					return;
				}
			}
		}
	}
	
	/**
	 * A player in a game, as recorded in Player2Player or IsPlayingAlone, cannot break any block
	 * anywhere. Any other player cannot break a block inside a field box. Each refusal calls
	 * sendBlockChange with the block's current type id and data, so the player's client is shown
	 * the block still standing instead of the break it already displayed.
	 */
	@SuppressWarnings("deprecation")
	@EventHandler(priority = EventPriority.LOWEST)
	public void onBlockBreak(BlockBreakEvent event)
	{
		Location Pos = event.getBlock().getLocation(); //Position of the Break
		String key;
		Player player = event.getPlayer();
		//Check whether players aren't currently playing
		if((plugin.Player2Player.containsKey(player)) || (plugin.IsPlayingAlone.containsKey(player)))
		{
			event.setCancelled(true);
			event.getPlayer().sendBlockChange(Pos, event.getBlock().getTypeId(), event.getBlock().getData());
			return;
		}
		else
		{
			// Each key maps to two boxes; box 0 is tested before box 1, and the first box that
			// contains the block ends the method.
			Iterator<String> fieldnames = plugin.PlayerFieldLocations.keySet().iterator(); //Create a Key Set
			for(;fieldnames.hasNext();)//Check the whole loop
			{
				key = fieldnames.next(); //Get next name
				//Check P1
				if(plugin.PlayerFieldLocations.get(key).get(0).getBlockX1() >= Pos.getBlockX() && plugin.PlayerFieldLocations.get(key).get(0).getBlockX() <= Pos.getBlockX()) //X
				{
					if(plugin.PlayerFieldLocations.get(key).get(0).getBlockZ1() >= Pos.getBlockZ() && plugin.PlayerFieldLocations.get(key).get(0).getBlockZ() <= Pos.getBlockZ()) //Z
					{
						// The Y range covers five layers, from the box's y up to y + 4 inclusive.
						// Together with the X test (x ≤ block X ≤ x1) and the Z test (z ≤ block Z
						// ≤ z1), a box only matches when x ≤ x1 and z ≤ z1. Example: a box with x
						// 10, x1 19, z 0, z1 9 and y 64 contains (15, 66, 5) but not (15, 69, 5).
						if(Pos.getBlockY() >= plugin.PlayerFieldLocations.get(key).get(0).getBlockY() && Pos.getBlockY() <= plugin.PlayerFieldLocations.get(key).get(0).getBlockY() + 4) //Y
						{
							// World names compare ignoring case, so a box stored with "World"
							// matches a block in "world".
							if(Pos.getWorld().getName().equalsIgnoreCase(plugin.PlayerFieldLocations.get(key).get(0).getWorld())) //If the world is the same
							{
								event.setCancelled(true);
								event.getPlayer().sendBlockChange(Pos, event.getBlock().getTypeId(), event.getBlock().getData());
								return;
							}
						}
					}
				}
				//Check P2
				if(plugin.PlayerFieldLocations.get(key).get(1).getBlockX1() >= Pos.getBlockX() && plugin.PlayerFieldLocations.get(key).get(1).getBlockX() <= Pos.getBlockX()) //X
				{
					if(plugin.PlayerFieldLocations.get(key).get(1).getBlockZ1() >= Pos.getBlockZ() && plugin.PlayerFieldLocations.get(key).get(1).getBlockZ() <= Pos.getBlockZ()) //Z
					{
						if(Pos.getBlockY() >= plugin.PlayerFieldLocations.get(key).get(1).getBlockY() && Pos.getBlockY() <= plugin.PlayerFieldLocations.get(key).get(1).getBlockY() + 4) //Y
						{
							if(Pos.getWorld().getName().equalsIgnoreCase(plugin.PlayerFieldLocations.get(key).get(1).getWorld())) //If the world is the same
							{
								event.setCancelled(true);
								event.getPlayer().sendBlockChange(Pos, event.getBlock().getTypeId(), event.getBlock().getData());
								return;
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Same tests as onBlockBreak, but at HIGHEST priority, so it runs after handlers of lower
	 * priorities and overrides what they decided. Only the in-game refusal resends the block with
	 * sendBlockChange; a placement inside a field box is just cancelled.
	 */
	@SuppressWarnings("deprecation")
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onBlockPlace(BlockPlaceEvent event)
	{
		Location Pos = event.getBlock().getLocation(); //Position of the Place
		Player player = event.getPlayer();
		String key;
		//Check whether players aren't currently playing
		if((plugin.Player2Player.containsKey(player)) || (plugin.IsPlayingAlone.containsKey(player)))
		{
			event.setCancelled(true);
			event.getPlayer().sendBlockChange(Pos, event.getBlock().getTypeId(), event.getBlock().getData());
			return;
		}
		else
		{
			// Same walk over every field and both of its boxes as in onBlockBreak, returning at
			// the first box that holds the placed block.
			Iterator<String> fieldnames = plugin.PlayerFieldLocations.keySet().iterator(); //Create a Key Set
			for(;fieldnames.hasNext();)//Check the whole loop
			{
				key = fieldnames.next(); //Get next name
				//Check P1
				if(plugin.PlayerFieldLocations.get(key).get(0).getBlockX1() >= Pos.getBlockX() && plugin.PlayerFieldLocations.get(key).get(0).getBlockX() <= Pos.getBlockX()) //X
				{
					if(plugin.PlayerFieldLocations.get(key).get(0).getBlockZ1() >= Pos.getBlockZ() && plugin.PlayerFieldLocations.get(key).get(0).getBlockZ() <= Pos.getBlockZ()) //Z
					{
						if(Pos.getBlockY() >= plugin.PlayerFieldLocations.get(key).get(0).getBlockY() && Pos.getBlockY() <= plugin.PlayerFieldLocations.get(key).get(0).getBlockY() + 4) //Y
						{
							if(Pos.getWorld().getName().equalsIgnoreCase(plugin.PlayerFieldLocations.get(key).get(0).getWorld())) //If the world is the same
							{
								event.setCancelled(true);
								return;
							}
						}
					}
				}
				//Check P2
				if(plugin.PlayerFieldLocations.get(key).get(1).getBlockX1() >= Pos.getBlockX() && plugin.PlayerFieldLocations.get(key).get(1).getBlockX() <= Pos.getBlockX()) //X
				{
					if(plugin.PlayerFieldLocations.get(key).get(1).getBlockZ1() >= Pos.getBlockZ() && plugin.PlayerFieldLocations.get(key).get(1).getBlockZ() <= Pos.getBlockZ()) //Z
					{
						if(Pos.getBlockY() >= plugin.PlayerFieldLocations.get(key).get(1).getBlockY() && Pos.getBlockY() <= plugin.PlayerFieldLocations.get(key).get(1).getBlockY() + 4) //Y
						{
							if(Pos.getWorld().getName().equalsIgnoreCase(plugin.PlayerFieldLocations.get(key).get(1).getWorld())) //If the world is the same
							{
								event.setCancelled(true);
								return;
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Stops blocks inside any field box from burning. Netherrack is tested first and returns
	 * before any box check, so its burn event is never cancelled here, wherever it lies.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onBlockBurn(BlockBurnEvent event)
	{
		Location Pos = event.getBlock().getLocation(); //Position of the lil' Fire
		String key;
		if(event.getBlock().getType() == Material.NETHERRACK)
		{
			return;
		}
		else
		{	
			// Each field's box 0 and then box 1 is checked with the five-layer Y range; a hit
			// cancels the burn and ends the walk.
			Iterator<String> fieldnames = plugin.PlayerFieldLocations.keySet().iterator(); //Create a Key Set
			for(;fieldnames.hasNext();)//Check the whole loop
			{
				key = fieldnames.next(); //Get next name
				//Check P1
				if(plugin.PlayerFieldLocations.get(key).get(0).getBlockX1() >= Pos.getBlockX() && plugin.PlayerFieldLocations.get(key).get(0).getBlockX() <= Pos.getBlockX()) //X
				{
					if(plugin.PlayerFieldLocations.get(key).get(0).getBlockZ1() >= Pos.getBlockZ() && plugin.PlayerFieldLocations.get(key).get(0).getBlockZ() <= Pos.getBlockZ()) //Z
					{
						if(Pos.getBlockY() >= plugin.PlayerFieldLocations.get(key).get(0).getBlockY() && Pos.getBlockY() <= plugin.PlayerFieldLocations.get(key).get(0).getBlockY() + 4) //Y
						{
							if(Pos.getWorld().getName().equalsIgnoreCase(plugin.PlayerFieldLocations.get(key).get(0).getWorld())) //If the world is the same
							{
								event.setCancelled(true);
								return;
							}
						}
					}
				}
				//Check P2
				if(plugin.PlayerFieldLocations.get(key).get(1).getBlockX1() >= Pos.getBlockX() && plugin.PlayerFieldLocations.get(key).get(1).getBlockX() <= Pos.getBlockX()) //X
				{
					if(plugin.PlayerFieldLocations.get(key).get(1).getBlockZ1() >= Pos.getBlockZ() && plugin.PlayerFieldLocations.get(key).get(1).getBlockZ() <= Pos.getBlockZ()) //Z
					{
						if(Pos.getBlockY() >= plugin.PlayerFieldLocations.get(key).get(1).getBlockY() && Pos.getBlockY() <= plugin.PlayerFieldLocations.get(key).get(1).getBlockY() + 4) //Y
						{
							if(Pos.getWorld().getName().equalsIgnoreCase(plugin.PlayerFieldLocations.get(key).get(1).getWorld())) //If the world is the same
							{
								event.setCancelled(true);
								return;
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Applies the burn rules to ignition: fire starting at a block inside any field box is
	 * cancelled, except on netherrack. Netherrack is let through before the loop, so it can still
	 * be lit anywhere.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onBlockIgnite(BlockIgniteEvent event)
	{
		Location Pos = event.getBlock().getLocation(); //Position of the lil' Fire
		String key;
		if(event.getBlock().getType() == Material.NETHERRACK)
		{
			return;
		}
		else
		{	
			Iterator<String> fieldnames = plugin.PlayerFieldLocations.keySet().iterator(); //Create a Key Set
			for(;fieldnames.hasNext();)//Check the whole loop
			{
				key = fieldnames.next(); //Get next name
				//Check P1
				if(plugin.PlayerFieldLocations.get(key).get(0).getBlockX1() >= Pos.getBlockX() && plugin.PlayerFieldLocations.get(key).get(0).getBlockX() <= Pos.getBlockX()) //X
				{
					if(plugin.PlayerFieldLocations.get(key).get(0).getBlockZ1() >= Pos.getBlockZ() && plugin.PlayerFieldLocations.get(key).get(0).getBlockZ() <= Pos.getBlockZ()) //Z
					{
						if(Pos.getBlockY() >= plugin.PlayerFieldLocations.get(key).get(0).getBlockY() && Pos.getBlockY() <= plugin.PlayerFieldLocations.get(key).get(0).getBlockY() + 4) //Y
						{
							if(Pos.getWorld().getName().equalsIgnoreCase(plugin.PlayerFieldLocations.get(key).get(0).getWorld())) //If the world is the same
							{ 
								event.setCancelled(true);
								return;
							}
						}
					}
				}
				//Check P2
				if(plugin.PlayerFieldLocations.get(key).get(1).getBlockX1() >= Pos.getBlockX() && plugin.PlayerFieldLocations.get(key).get(1).getBlockX() <= Pos.getBlockX()) //X
				{
					if(plugin.PlayerFieldLocations.get(key).get(1).getBlockZ1() >= Pos.getBlockZ() && plugin.PlayerFieldLocations.get(key).get(1).getBlockZ() <= Pos.getBlockZ()) //Z
					{
						if(Pos.getBlockY() >= plugin.PlayerFieldLocations.get(key).get(1).getBlockY() && Pos.getBlockY() <= plugin.PlayerFieldLocations.get(key).get(1).getBlockY() + 4) //Y
						{
							if(Pos.getWorld().getName().equalsIgnoreCase(plugin.PlayerFieldLocations.get(key).get(1).getWorld())) //If the world is the same
							{
								event.setCancelled(true);
								return;
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Only the three repeater materials (DIODE, DIODE_BLOCK_ON, DIODE_BLOCK_OFF) are considered.
	 * For a repeater inside a field box, the physics update is cancelled, so neighbour changes are
	 * not applied to it. Other materials, and repeaters outside every box, pass untouched.
	 */
	@SuppressWarnings("deprecation")
	@EventHandler(priority = EventPriority.NORMAL)
	public void onBlockPhysics(BlockPhysicsEvent event)
	{
		Location Pos = event.getBlock().getLocation(); //Position of the diode
		String key;
		if((event.getBlock().getType() == Material.DIODE_BLOCK_OFF) || (event.getBlock().getType() == Material.DIODE_BLOCK_ON) || (event.getBlock().getType() == Material.DIODE))
		{
			Iterator<String> fieldnames = plugin.PlayerFieldLocations.keySet().iterator(); //Create a Key Set
			for(;fieldnames.hasNext();)//Check the whole loop
			{
				key = fieldnames.next(); //Get next name
				//Check P1
				if(plugin.PlayerFieldLocations.get(key).get(0).getBlockX1() >= Pos.getBlockX() && plugin.PlayerFieldLocations.get(key).get(0).getBlockX() <= Pos.getBlockX()) //X
				{
					if(plugin.PlayerFieldLocations.get(key).get(0).getBlockZ1() >= Pos.getBlockZ() && plugin.PlayerFieldLocations.get(key).get(0).getBlockZ() <= Pos.getBlockZ()) //Z
					{
						if(Pos.getBlockY() >= plugin.PlayerFieldLocations.get(key).get(0).getBlockY() && Pos.getBlockY() <= plugin.PlayerFieldLocations.get(key).get(0).getBlockY() + 4) //Y
						{
							if(Pos.getWorld().getName().equalsIgnoreCase(plugin.PlayerFieldLocations.get(key).get(0).getWorld())) //If the world is the same
							{
								event.setCancelled(true);
								return;
							}
						}
					}
				}
				//Check P2
				if(plugin.PlayerFieldLocations.get(key).get(1).getBlockX1() >= Pos.getBlockX() && plugin.PlayerFieldLocations.get(key).get(1).getBlockX() <= Pos.getBlockX()) //X
				{
					if(plugin.PlayerFieldLocations.get(key).get(1).getBlockZ1() >= Pos.getBlockZ() && plugin.PlayerFieldLocations.get(key).get(1).getBlockZ() <= Pos.getBlockZ()) //Z
					{
						if(Pos.getBlockY() >= plugin.PlayerFieldLocations.get(key).get(1).getBlockY() && Pos.getBlockY() <= plugin.PlayerFieldLocations.get(key).get(1).getBlockY() + 4) //Y
						{
							if(Pos.getWorld().getName().equalsIgnoreCase(plugin.PlayerFieldLocations.get(key).get(1).getWorld())) //If the world is the same
							{
								event.setCancelled(true);
								return;
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Works the opposite way to the other handlers. It acts only when the server has already
	 * judged the spot not buildable and the material is a repeater. It then marks the spot
	 * buildable if it lies inside a field box. A buildable result is never turned to false here.
	 */
	@SuppressWarnings("deprecation")
	@EventHandler(priority = EventPriority.NORMAL)
	public void onBlockCanBuild(BlockCanBuildEvent event)
	{
		if(!event.isBuildable())
		{
			if((event.getMaterial() == Material.DIODE_BLOCK_OFF) || (event.getMaterial() == Material.DIODE_BLOCK_ON) || (event.getMaterial() == Material.DIODE))
			{
				Location Pos = event.getBlock().getLocation(); //Position of the diode
				String key;
				Iterator<String> fieldnames = plugin.PlayerFieldLocations.keySet().iterator(); //Create a Key Set
				for(;fieldnames.hasNext();)//Check the whole loop
				{
					key = fieldnames.next(); //Get next name
					//Check P1
					if(plugin.PlayerFieldLocations.get(key).get(0).getBlockX1() >= Pos.getBlockX() && plugin.PlayerFieldLocations.get(key).get(0).getBlockX() <= Pos.getBlockX()) //X
					{
						// Z and Y are joined in one condition here, with the same y to y + 4 range
						// used by the other handlers.
						if(plugin.PlayerFieldLocations.get(key).get(0).getBlockZ1() >= Pos.getBlockZ() && plugin.PlayerFieldLocations.get(key).get(0).getBlockZ() <= Pos.getBlockZ() && Pos.getBlockY() >= plugin.PlayerFieldLocations.get(key).get(0).getBlockY() && Pos.getBlockY() <= plugin.PlayerFieldLocations.get(key).get(0).getBlockY() + 4) //Z and Y
						{
							if(Pos.getWorld().getName().equalsIgnoreCase(plugin.PlayerFieldLocations.get(key).get(0).getWorld())) //If the world is the same
							{
								event.setBuildable(true);
								return;
							}
						}
					}
					//Check P2
					if(plugin.PlayerFieldLocations.get(key).get(1).getBlockX1() >= Pos.getBlockX() && plugin.PlayerFieldLocations.get(key).get(1).getBlockX() <= Pos.getBlockX()) //X
					{
						if(plugin.PlayerFieldLocations.get(key).get(1).getBlockZ1() >= Pos.getBlockZ() && plugin.PlayerFieldLocations.get(key).get(1).getBlockZ() <= Pos.getBlockZ() && Pos.getBlockY() >= plugin.PlayerFieldLocations.get(key).get(1).getBlockY() && Pos.getBlockY() <= plugin.PlayerFieldLocations.get(key).get(1).getBlockY() + 4) //Z and Y
						{
							if(Pos.getWorld().getName().equalsIgnoreCase(plugin.PlayerFieldLocations.get(key).get(1).getWorld())) //If the world is the same
							{
								event.setBuildable(true);
								return;
							}
						}
					}
				}
			}
		}
	}
}
