/*
 * Stores nine independent flags named Start, Inv, Remove, Tp, Restore, Spawn, SetSpawn, SetBoats
 * and LoadSave. Start, Inv and Restore default to true and the others to false. Each flag has its
 * own getter and setter with no further logic.
 */
package me.Solvelio.ZeeSlag.Settings;

public class ZeeSlagSettingsIgnorePermissions
{
	
	private boolean Start = true;
	private boolean Inv = true;
	private boolean Remove = false;
	private boolean Tp = false;
	private boolean Restore = true;
	private boolean Spawn = false;
	private boolean SetSpawn = false;
	private boolean SetBoats = false;
	private boolean LoadSave = false;
	
	/**
	 * Takes the flags in field order, with setspawn and setboats filling SetSpawn and SetBoats;
	 * since all nine are boolean, two swapped arguments still compile.
	 */
	public ZeeSlagSettingsIgnorePermissions(boolean Start, boolean Inv, boolean Remove, boolean Tp, boolean Restore, boolean Spawn, boolean setspawn, boolean setboats, boolean LoadSave)
	{
		this.Start = Start;
		this.Inv = Inv;
		this.Remove = Remove;
		this.Tp = Tp;
		this.Restore = Restore;
		this.Spawn = Spawn;
		this.SetSpawn = setspawn;
		this.SetBoats = setboats;
		this.LoadSave = LoadSave;
	}
	
	public ZeeSlagSettingsIgnorePermissions(){}
	
	public boolean getStart()
	{
		return Start;
	}
	public boolean getInv()
	{
		return Inv;
	}
	public boolean getRemove()
	{
		return Remove;
	}
	public boolean getTp()
	{
		return Tp;
	}
	public boolean getRestore()
	{
		return Restore;
	}
	public boolean getSpawn()
	{
		return Spawn;
	}
	public boolean getSetSpawn()
	{
		return SetSpawn;
	}
	public boolean getSetBoats()
	{
		return SetBoats;
	}
	public boolean getLoadSave()
	{
		return LoadSave;
	}
	
	public void setStart(boolean value)
	{
		this.Start = value;
	}
	public void setInv(boolean value)
	{
		this.Inv = value;
	}
	public void setRemove(boolean value)
	{
		this.Remove = value;
	}
	public void setTp(boolean value)
	{
		this.Tp = value;
	}
	public void setRestore(boolean value)
	{
		this.Restore = value;
	}
	public void setSpawn(boolean value)
	{
		this.Spawn = value;
	}
	public void setSetSpawn(boolean value)
	{
		this.SetSpawn = value;
	}
	public void setSetBoats(boolean value)
	{
		this.SetBoats = value;
	}
	public void setLoadSave(boolean value)
	{
		this.LoadSave = value;
	}
}
