/*
 * Holds four boat counts, one per size from big to small, each starting at 0 and set through the
 * constructor or its own setter. Getters and setters are plain field access with no range checks,
 * so negative counts are stored as given.
 */
package me.Solvelio.ZeeSlag.Settings;

public class ZeeSlagSettingsBoats
{
	
	private int BigBoatMuch = 0;
	private int MediumBoatMuch = 0;
	private int NormalBoatMuch = 0;
	private int SmallBoatMuch = 0;
	
	public ZeeSlagSettingsBoats(int Big, int Medium, int Normal, int Small)
	{
		this.BigBoatMuch = Big;
		this.MediumBoatMuch = Medium;
		this.NormalBoatMuch = Normal;
		this.SmallBoatMuch = Small;
	}
	
	public ZeeSlagSettingsBoats(){}
	
	public void setBig(int BoatMuch)
	{
		this.BigBoatMuch = BoatMuch;
	}
	public void setMedium(int BoatMuch)
	{
		this.MediumBoatMuch = BoatMuch;
	}
	public void setNormal(int BoatMuch)
	{
		this.NormalBoatMuch = BoatMuch;
	}
	public void setSmall(int BoatMuch)
	{
		this.SmallBoatMuch = BoatMuch;
	}
	
	public int getBig()
	{
		return this.BigBoatMuch;
	}
	public int getMedium()
	{
		return this.MediumBoatMuch;
	}
	public int getNormal()
	{
		return this.NormalBoatMuch;
	}
	public int getSmall()
	{
		return this.SmallBoatMuch;
	}
}
