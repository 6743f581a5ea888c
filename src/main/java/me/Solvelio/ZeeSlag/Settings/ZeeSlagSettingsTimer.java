/*
 * Holds three whole-number timer values, InviteAccept, BoatPlacement and Turn, all 0 after the
 * no-argument constructor; the other constructor sets them in that order. Units are not fixed
 * here, and values are stored unchecked.
 */
package me.Solvelio.ZeeSlag.Settings;

public class ZeeSlagSettingsTimer
{
	private int InviteAccept = 0;
	private int BoatPlacement = 0;
	private int Turn = 0;
	
	public ZeeSlagSettingsTimer(){}
	
	public ZeeSlagSettingsTimer(int InviteAccept, int BoatPlacement, int Turn)
	{
		this.InviteAccept = InviteAccept;
		this.BoatPlacement = BoatPlacement;
		this.Turn = Turn;
	}
	
	public int getInviteAccept()
	{
		return InviteAccept;
	}
	public int getBoatPlacement()
	{
		return BoatPlacement;
	}
	public int getTurn()
	{
		return Turn;
	}
	
	public void setInviteAccept(int value)
	{
		this.InviteAccept = value;
	}
	public void setBoatPlacement(int value)
	{
		this.BoatPlacement = value;
	}
	public void setTurn(int value)
	{
		this.Turn = value;
	}
}
