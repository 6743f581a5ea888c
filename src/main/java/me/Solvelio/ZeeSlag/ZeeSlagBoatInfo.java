/*
 * Immutable holder of one boat's seven integers, set once by the constructor and read through
 * same-named accessors; there are no setters.
 */
package me.Solvelio.ZeeSlag;

public class ZeeSlagBoatInfo
{
	private int Id = 0;
	private int Damage = 0;
	private int X = 0;
	private int Y = 0;
	private int Z = 0;
	private int Height = 0;
	private int Lenght = 0;

	/**
	 * Values are stored in the order given, with no range check.
	 */
	public ZeeSlagBoatInfo(int Id, int Damage, int X, int Y, int Z, int Height, int Lenght)
	{
		this.Id = Id;
		this.Damage = Damage;
		this.X = X;
		this.Y = Y;
		this.Z = Z;
		this.Height = Height;
		this.Lenght= Lenght;
	}
	
	public int X()
	{
		return X;
	}

	public int Y()
	{
		return Y;
	}
	
	public int Z()
	{
		return Z;
	}

	public int Id()
	{
		return Id;
	}
	
	public int Damage()
	{
		return Damage;
	}
	
	public int Height()
	{
		return Height;
	}
	
	public int Lenght()
	{
		return Lenght;
	}
}
