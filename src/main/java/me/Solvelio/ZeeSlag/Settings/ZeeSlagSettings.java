/*
 * Groups the game options into one Serializable object: five nested option objects for boats,
 * iConomy, surrender, ignored permissions and timers, plus flags, a version number, an update
 * interval and a language name. Field initializers supply the defaults. The no-argument
 * constructor keeps them, and the full constructor replaces all 19 fields. Getters return the
 * nested objects themselves, so a caller that changes one changes these settings, and setters
 * store the passed reference the same way.
 */
package me.Solvelio.ZeeSlag.Settings;

import java.io.Serializable;

public class ZeeSlagSettings implements Serializable
{
	/**
	 * Java serialization compares this value when reading a stored object and rejects the object
	 * on a mismatch.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * All four boat counts start at 0.
	 */
	private ZeeSlagSettingsBoats DefaultBoats = new ZeeSlagSettingsBoats(0, 0, 0, 0);
	private ZeeSlagSettingsiConomy iConomySupport = new ZeeSlagSettingsiConomy(true, 0, 0, true, true);
	/**
	 * Same values as the surrender class's own field defaults: Die and GiveOpponentMoneyBack true,
	 * CostMoney false, amount 0.
	 */
	private ZeeSlagSettingsSurrender Surrender = new ZeeSlagSettingsSurrender(true, true, false, 0);
	/**
	 * Arguments run Start, Inv, Remove, Tp, Restore, Spawn, SetSpawn, SetBoats, LoadSave, so only
	 * Start, Inv and Restore are true, matching that class's field defaults.
	 */
	private ZeeSlagSettingsIgnorePermissions IgnorePermissions = new ZeeSlagSettingsIgnorePermissions(true, true, false, false, true, false, false, false, false);
	/**
	 * InviteAccept 3, BoatPlacement 4, Turn 2; a new ZeeSlagSettingsTimer() would instead hold 0
	 * for all three.
	 */
	private ZeeSlagSettingsTimer TimerSupport = new ZeeSlagSettingsTimer(3, 4, 2);
	private boolean UseLightningInSteadOfArrows = true;
	private boolean LightningCauseDamage = true;
	private boolean AutomaticallyCleanUpAndTeleport = false;
	private boolean MayGoAgainWhenHit = true;
	private boolean MayGoAgainWhenSunk = true;
	private boolean DebugMode = true;
	private boolean ShowSinglePlayerBoats = false;
	private boolean ShowMultiPlayerBoats = true;
	private double Version = 0;
	private boolean MustBeOneBlockBetweenBoats = true;
	private boolean PrisonMode = true;
	private int UpdateTimeInHours = 0;
	private boolean NotifyUsersWhenUpdateAvailable = true;
	private String Language = "";
	
	/**
	 * Assigns each argument straight to its field with no checks. Nested objects are stored as
	 * passed, and a null argument replaces the default object with null.
	 */
	public ZeeSlagSettings(ZeeSlagSettingsBoats DefaultBoats, ZeeSlagSettingsiConomy iConomySupport, ZeeSlagSettingsSurrender Surrender, ZeeSlagSettingsIgnorePermissions IgnorePermissions,
			ZeeSlagSettingsTimer TimerSupport, boolean UseLightningInSteadOfArrows, boolean LightningCauseDamage, boolean AutomaticallyCleanUpAndTeleport,
			boolean MayGoAgainWhenHit, boolean MayGoAgainWhenSunk, boolean DebugMode, boolean ShowSinglePlayerBoats, boolean ShowMultiPlayerBoats, double Version, boolean MustBeOneBlockBetweenBoats, boolean PrisonMode, int UpdateTimeInHours, boolean NotifyUsersWhenUpdateAvailable, String Language)
	{
		this.DefaultBoats = DefaultBoats;
		this.iConomySupport = iConomySupport;
		this.Surrender = Surrender;
		this.IgnorePermissions = IgnorePermissions;
		this.TimerSupport = TimerSupport;
		this.UseLightningInSteadOfArrows = UseLightningInSteadOfArrows;
		this.LightningCauseDamage = LightningCauseDamage;
		this.AutomaticallyCleanUpAndTeleport = AutomaticallyCleanUpAndTeleport;
		this.MayGoAgainWhenHit = MayGoAgainWhenHit;
		this.MayGoAgainWhenSunk = MayGoAgainWhenSunk;
		this.DebugMode = DebugMode;
		this.ShowSinglePlayerBoats = ShowSinglePlayerBoats;
		this.ShowMultiPlayerBoats = ShowMultiPlayerBoats;
		this.Version = Version;
		this.MustBeOneBlockBetweenBoats = MustBeOneBlockBetweenBoats;
		this.PrisonMode = PrisonMode;
		this.UpdateTimeInHours = UpdateTimeInHours;
		this.NotifyUsersWhenUpdateAvailable = NotifyUsersWhenUpdateAvailable;
		this.Language = Language;
	}
	
	/**
	 * Leaves every field at the initializer default shown above.
	 */
	public ZeeSlagSettings(){}
	
	/**
	 * Returns the stored object itself, not a copy, so changes made through it show in these
	 * settings.
	 */
	public ZeeSlagSettingsBoats getDefaultBoats()
	{
		return DefaultBoats;
	}
	public ZeeSlagSettingsiConomy getiConomySupport()
	{
		return iConomySupport;
	}
	public ZeeSlagSettingsSurrender getSurrender()
	{
		return Surrender;
	}
	public ZeeSlagSettingsIgnorePermissions getIgnorePermissions()
	{
		return IgnorePermissions;
	}
	public ZeeSlagSettingsTimer getTimerSupport()
	{
		return TimerSupport;
	}
	public boolean getUseLightningInSteadOfArrows()
	{
		return UseLightningInSteadOfArrows;
	}
	public boolean getAutomaticallyCleanUpAndTeleport()
	{
		return AutomaticallyCleanUpAndTeleport;
	}
	public boolean getLightningCauseDamage()
	{
		return LightningCauseDamage;
	}
	public boolean getMayGoAgainWhenHit()
	{
		return MayGoAgainWhenHit;
	}
	public boolean getMayGoAgainWhenSunk()
	{
		return MayGoAgainWhenSunk;
	}
	public boolean getDebugMode()
	{
		return DebugMode;
	}
	public boolean getShowSinglePlayerBoats()
	{
		return ShowSinglePlayerBoats;
	}
	public boolean getShowMultiPlayerBoats()
	{
		return ShowMultiPlayerBoats;
	}
	public double getVersion()
	{
		return Version;
	}
	public boolean getMustBeOneBlockBetweenBoats()
	{
		return MustBeOneBlockBetweenBoats;
	}
	public boolean getPrisonMode()
	{
		return PrisonMode;
	}
	public int getUpdateTimeInHours()
	{
		return UpdateTimeInHours;
	}
	public boolean getNotifyUsersWhenUpdateAvailable()
	{
		return NotifyUsersWhenUpdateAvailable;
	}
	public String getLanguage()
	{
		return Language;
	}
	
	/**
	 * Stores the reference as given; later changes to that object also change these settings.
	 */
	public void setDefaultBoats(ZeeSlagSettingsBoats boats)
	{
		DefaultBoats = boats;
	}
	public void setiConomySupport(ZeeSlagSettingsiConomy iConomySupport)
	{
		this.iConomySupport = iConomySupport;
	}
	public void setSurrender(ZeeSlagSettingsSurrender Surrender)
	{
		this.Surrender = Surrender;
	}
	public void setIgnorePermissions(ZeeSlagSettingsIgnorePermissions IgnorePermissions)
	{
		this.IgnorePermissions = IgnorePermissions;
	}
	public void setTimerSupport(ZeeSlagSettingsTimer TimeSupport)
	{
		this.TimerSupport = TimeSupport;
	}
	public void setUseLightningInSteadOfArrows(boolean value)
	{
		this.UseLightningInSteadOfArrows = value;
	}
	public void setAutomaticallyCleanUpAndTeleport(boolean value)
	{
		this.AutomaticallyCleanUpAndTeleport = value;
	}
	public void setLightningCauseDamage(boolean value)
	{
		this.LightningCauseDamage = value;
	}
	public void setMayGoAgainWhenHit(boolean value)
	{
		this.MayGoAgainWhenHit = value;
	}
	public void setMayGoAgainWhenSunk(boolean value)
	{
		this.MayGoAgainWhenSunk = value;
	}
	public void setDebugMode(boolean value)
	{
		this.DebugMode = value;
	}
	public void setShowSinglePlayerBoats(boolean value)
	{
		this.ShowSinglePlayerBoats = value;
	}
	public void setShowMultiPlayerBoats(boolean value)
	{
		this.ShowMultiPlayerBoats = value;
	}
	public void setVersion(double version)
	{
		this.Version = version;
	}
	public void setMustBeOneBlockBetweenBoats(boolean value)
	{
		this.MustBeOneBlockBetweenBoats = value;
	}
	public void setPrisonMode(boolean value)
	{
		this.PrisonMode = value;
	}
	public void setUpdateTimeInHours(int hours)
	{
		this.UpdateTimeInHours = hours;
	}
	public void setNotifyUsersWhenUpdateAvailable(boolean value)
	{
		this.NotifyUsersWhenUpdateAvailable = value;
	}
	public void setLanguage(String language)
	{
		this.Language = language;
	}
}
