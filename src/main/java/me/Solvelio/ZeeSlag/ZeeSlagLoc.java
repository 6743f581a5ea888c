/*
 * Stores a playing field's geometry, three corner points plus a world name, together with how many
 * boats of each of four sizes it holds. The block listeners read x to x1 and z to z1 as the
 * field's horizontal span and y as its floor. toLocation turns a corner into a Bukkit Location,
 * getTotal weights the boat counts into one sum, and getBoat selects a count by size name.
 */
package me.Solvelio.ZeeSlag;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class ZeeSlagLoc {
	private int x = 0;
	private int y = 0;
	private int z = 0;
	private int x1 = 0;
	private int y1 = 0;
	private int z1 = 0;
	private int x2 = 0;
	private int y2 = 0;
	private int z2 = 0;
	private String Worldname = "";
	/**
	 * Boat counts default to 1 big, 2 medium, 3 normal and 3 small.
	 */
	private int numBigBoat = 1;
	private int numMediumBoat = 2;
	private int numNormalBoat = 3;
	private int numSmallBoat = 3;

	/**
	 * A no-argument instance keeps the declared defaults: coordinates 0 and 1, 2, 3, 3 boats.
	 */
	public ZeeSlagLoc() {
	}

	public ZeeSlagLoc(String Worldname, int x, int y, int z, int x1, int y1,
			int z1, int x2, int y2, int z2, int numBigBoat,
			int numMediumBoat, int numNormalBoat, int numSmallBoat) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.x1 = x1;
		this.y1 = y1;
		this.z1 = z1;
		this.x2 = x2;
		this.y2 = y2;
		this.z2 = z2;
		this.Worldname = Worldname;
		this.numBigBoat = numBigBoat;
		this.numMediumBoat = numMediumBoat;
		this.numNormalBoat = numNormalBoat;
		this.numSmallBoat = numSmallBoat;
	}

	/**
	 * Index 0, 1 and 2 pick the corners (x, y, z), (x1, y1, z1) and (x2, y2, z2); any other index
	 * falls back to corner 0. The world is looked up by its stored name on the given player's
	 * server, so the player only provides access to the server.
	 */
	public Location toLocation(Player player, int Index) {
		if (Index == 0) {
			return new Location(player.getServer().getWorld(Worldname), x, y, z);
		} else if (Index == 1) {
			return new Location(player.getServer().getWorld(Worldname), x1, y1,
					z1);
		} else if (Index == 2) {
			return new Location(player.getServer().getWorld(Worldname), x2, y2,
					z2);
		} else
			return new Location(player.getServer().getWorld(Worldname), x, y, z);
	}

	/**
	 * Weights each count by a boat size of 7, 6, 5 and 4 from big to small. With the default
	 * counts 1, 2, 3 and 3 that gives 7 + 12 + 15 + 12 = 46.
	 */
	public int getTotal() {
		int totalSum = this.numBigBoat * 7;
		totalSum += this.numMediumBoat * 6;
		totalSum += this.numNormalBoat * 5;
		totalSum += this.numSmallBoat * 4;
		return totalSum;
	}

	public int getBig() {
		return this.numBigBoat;
	}

	public int getMedium() {
		return this.numMediumBoat;
	}

	public int getNormal() {
		return this.numNormalBoat;
	}

	public int getSmall() {
		return this.numSmallBoat;
	}

	public void setBig(int numBoat) {
		this.numBigBoat = numBoat;
	}

	public void setMedium(int numBoat) {
		this.numMediumBoat = numBoat;
	}

	public void setNormal(int numBoat) {
		this.numNormalBoat = numBoat;
	}

	public void setSmall(int numBoat) {
		this.numSmallBoat = numBoat;
	}

	public int getBlockX() {
		return this.x;
	}

	public int getBlockX1() {
		return this.x1;
	}
	
	public int getBlockX2() {
		return this.x2;
	}

	public int getBlockY() {
		return this.y;
	}
	
	public int getBlockY1() {
		return this.y1;
	}
	
	public int getBlockY2() {
		return this.y2;
	}

	public int getBlockZ() {
		return this.z;
	}
	
	public int getBlockZ1() {
		return this.z1;
	}
	
	public int getBlockZ2() {
		return this.z2;
	}

	public void setBlockX(int newx) {
		this.x = newx;
	}

	public void setBlockX1(int newx) {
		this.x1 = newx;
	}
	
	public void setBlockX2(int newx) {
		this.x2 = newx;
	}

	public void setBlockY(int newy) {
		this.y = newy;
	}
	
	public void setBlockY1(int newy) {
		this.y1 = newy;
	}
	
	public void setBlockY2(int newy) {
		this.y2 = newy;
	}

	public void setBlockZ(int newz) {
		this.z = newz;
	}
	
	public void setBlockZ1(int newz) {
		this.z1 = newz;
	}
	
	public void setBlockZ2(int newz) {
		this.z2 = newz;
	}
	
	public void setWorld(String newworldname) {
		this.Worldname = newworldname;
	}

	public String getWorld() {
		return this.Worldname;
	}

	/**
	 * Matches "big", "medium", "normal" or "small" ignoring case, so "BIG" works too. Any other
	 * name returns 0, which cannot be told apart from a size whose count is 0.
	 */
	public int getBoat(String name) {
		if (name.equalsIgnoreCase("big"))
			return getBig();
		else if (name.equalsIgnoreCase("medium"))
			return getMedium();
		else if (name.equalsIgnoreCase("normal"))
			return getNormal();
		else if (name.equalsIgnoreCase("small"))
			return getSmall();
		return 0;
	}
}
