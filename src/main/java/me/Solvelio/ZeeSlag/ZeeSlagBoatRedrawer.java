/*
 * For each player in Player2Player, looks up that player's field box and has
 * Command.SimulateRestorePlayerField draw it for the paired opponent, using the box's corners 0
 * and 1 as locations. The world is found by the box's stored name.
 */
package me.Solvelio.ZeeSlag;

import org.bukkit.World;
import org.bukkit.entity.Player;

public class ZeeSlagBoatRedrawer implements Runnable
{
	private final ZeeSlag plugin;
	
	public ZeeSlagBoatRedrawer(ZeeSlag instance)
	{
		plugin = instance;
	}
	
	@Override
	public void run()
	{
		ZeeSlagLoc ZeeLoc = null;
		String FieldName = "";
		int FieldNum = -1;
		World world = null;
		Player player2 = null;
		if(!plugin.Player2Player.isEmpty())
		{
			for(Player player : plugin.Player2Player.keySet())
			{
				FieldName = plugin.PlayerField.get(player)[1];
				// PlayerField keeps the field number as a one-based string in slot 0 and the field
				// name in slot 1. "1" becomes 0 and selects box 0; any other number selects box 1,
				// e.g. "2" gives 1.
				FieldNum = Integer.parseInt(plugin.PlayerField.get(player)[0]) - 1;
				player2 = plugin.Player2Player.get(player);
				if(FieldNum == 0)
				{
					ZeeLoc = plugin.PlayerFieldLocations.get(FieldName).get(0); //Get Location of player field
				}
				else
				{
					ZeeLoc = plugin.PlayerFieldLocations.get(FieldName).get(1); //Get Location of player field
				}
				world = plugin.getServer().getWorld(ZeeLoc.getWorld());
				plugin.Command.SimulateRestorePlayerField(
						ZeeLoc.toLocation(player2, 0),
						ZeeLoc.toLocation(player2, 1),
						player2,
						world);
			}
		}
	}

}
