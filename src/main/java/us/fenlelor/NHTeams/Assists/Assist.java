/*
 * Records the wall-clock time in milliseconds at which it was constructed.
 */
package us.fenlelor.NHTeams.Assists;

public class Assist 
{
	private long time;
	
	public Assist()
	{
		time = System.currentTimeMillis();
	}
	
	public long getTime()
	{
		return time;
	}
}
