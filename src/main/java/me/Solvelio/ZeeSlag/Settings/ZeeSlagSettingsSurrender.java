/*
 * Holds four surrender options: the flags Die, GiveOpponentMoneyBack and CostMoney, and a money
 * amount, defaulting to true, true, false and 0. Values pass through the constructor or setters
 * unchanged. HowMuchMoney is not checked against CostMoney or for sign.
 */
package me.Solvelio.ZeeSlag.Settings;

public class ZeeSlagSettingsSurrender 
{

	private boolean Die = true;
	private boolean GiveOpponentMoneyBack = true;
	private boolean CostMoney = false;
	private double HowMuchMoney = 0;
	
	public ZeeSlagSettingsSurrender(boolean Die, boolean GiveOpponentMoneyBack, boolean CostMoney, double HowMuchMoney)
	{
		this.Die = Die;
		this.GiveOpponentMoneyBack = GiveOpponentMoneyBack;
		this.CostMoney = CostMoney;
		this.HowMuchMoney = HowMuchMoney;
	}
	
	public ZeeSlagSettingsSurrender(){}
	
	public void setDie(boolean value)
	{
		this.Die = value;
	}
	public void setGiveOpponentMoneyBack(boolean value)
	{
		this.GiveOpponentMoneyBack = value;
	}
	public void setCostMoney(boolean value)
	{
		this.CostMoney = value;
	}
	public void setHowMuchMoney(double HowMuchMoney)
	{
		this.HowMuchMoney = HowMuchMoney;
	}
	public boolean getDie()
	{
		return Die;
	}
	public boolean getGiveOpponentMoneyBack()
	{
		return GiveOpponentMoneyBack;
	}
	public boolean getCostMoney()
	{
		return CostMoney;
	}
	public double getHowMuchMoney()
	{
		return HowMuchMoney;
	}
}
