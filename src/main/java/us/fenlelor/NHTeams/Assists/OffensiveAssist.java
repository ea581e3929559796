package us.fenlelor.NHTeams.Assists;

/**
 * An attack, with the damage it has dealt so far.
 */
public class OffensiveAssist extends Assist
{
	private double damage;
	
	public OffensiveAssist(double damage)
	{
		this.damage = damage;
	}
	
	public double getDamage()
	{
		return damage;
	}
	
	public void setDamage(double damage)
	{
		// Replaces the total rather than adding to it.
		this.damage = damage;
	}
}
