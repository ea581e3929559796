/*
 * Wraps a Bukkit Player with combat state: damage totals per attacker, a set of supporters, the
 * last attacker, and death, supporting and scoreboard flags. Attackers and supporters are kept in
 * maps from NHPlayer to assist records. The time each record holds is checked against the
 * configured "assist-timer" seconds to decide whether that player still counts for an assist.
 * addSupporter and removeSupporter also set the supporter's own supporting flag.
 */
package us.fenlelor.NHTeams.Players;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.bukkit.entity.Player;

import us.fenlelor.HeavenLib.Managers.ConfigManager;
import us.fenlelor.NHTeams.Assists.Assist;
import us.fenlelor.NHTeams.Assists.OffensiveAssist;
import us.fenlelor.NHTeams.NHTeams;

public class NHPlayer
{
	private static ConfigManager config = NHTeams.getConfigManager();
	private Player player;
	private NHPlayer lastAttacker;
	
	private boolean dead;
	private boolean supporting;
	private boolean toggleBoard;
	/**
	 * NHPlayer does not override equals or hashCode, so damage builds up only when the same
	 * NHPlayer object is passed each time.
	 */
	private HashMap<NHPlayer,OffensiveAssist> attackers;
	private HashMap<NHPlayer,Assist> supporters;
	
	public NHPlayer(Player player)
	{
		this.setPlayer(player);
		this.setLastAttacker(null);
		this.setDead(false);
		this.setToggleBoard(true);
		
		attackers = new HashMap<NHPlayer,OffensiveAssist>();
		supporters = new HashMap<NHPlayer,Assist>();
	}
	
	public Player getPlayer()
	{
		return player;
	}
	
	public UUID getUUID()
	{
		return player.getUniqueId();
	}
	
	public void setPlayer(Player player)
	{
		this.player = player;
	}
	
	public String getDisplayName()
	{
		return player.getDisplayName();
	}
	
	public NHPlayer getLastAttacker() 
	{
		return lastAttacker;
	}
	
	public void setLastAttacker(NHPlayer lastAttacker) 
	{
		this.lastAttacker = lastAttacker;
	}
	
	public boolean isDead()
	{
		return dead;
	}
	
	public void setDead(boolean dead)
	{
		this.dead = dead;
	}
	
	public boolean isSupporting()
	{
		return supporting;
	}
	
	public void setSupporting(boolean supporting)
	{
		this.supporting = supporting;
	}
	
	public boolean isToggleBoard()
	{
		return toggleBoard;
	}
	
	public void setToggleBoard(boolean toggleBoard)
	{
		this.toggleBoard = toggleBoard;
	}
	
	public void addAttacker(NHPlayer attacker, double damage)
	{
		// The old record is replaced by a new one holding the sum, so hits of 4 and then 3 leave a
		// damage of 7.
		OffensiveAssist newAssist = new OffensiveAssist(damage);
		if (attackers.containsKey(attacker))
		{
			OffensiveAssist oldAssist = attackers.get(attacker);
			newAssist.setDamage(oldAssist.getDamage() + damage);
		}
		
		attackers.put(attacker, newAssist);
		setLastAttacker(attacker);
	}

	public void removeAttacker(NHPlayer attacker)
	{
		if (attackers.containsKey(attacker))
		{
			attackers.remove(attacker);
		}
		
		// The attacker must not be null, because equals is called on it; lastAttacker is cleared
		// only when it is this same player.
		if (attacker.equals(lastAttacker))
		{
			lastAttacker = null;
		}
	}
	
	public ArrayList<NHPlayer> getAttackers()
	{
		// Returns a copy, so callers can remove attackers while looping over the result.
		return new ArrayList<NHPlayer>(attackers.keySet());
	}
	
	public void resetAttackers()
	{
		attackers.clear();
		setLastAttacker(null);
	}
	
	public double getDamage(NHPlayer attacker)
	{
		// The attacker must already be in the map.
		return attackers.get(attacker).getDamage();
	}
	
	public double getTotalDamage()
	{
		double totalDamage = 0;
		for (NHPlayer attacker : getAttackers())
		{
			totalDamage += getDamage(attacker);
		}
		
		return totalDamage;
	}
	
	public void addSupporter(NHPlayer supporter)
	{
		
		// Adding a supporter a second time replaces the earlier record.
		supporters.put(supporter, new Assist());
		supporter.setSupporting(true);
	}
	
	public void removeSupporter(NHPlayer supporter)
	{
		if (supporters.containsKey(supporter))
		{
			supporters.remove(supporter);
			supporter.setSupporting(false);
		}
	}
	
	public ArrayList<NHPlayer> getSupporters()
	{
		return new ArrayList<NHPlayer>(supporters.keySet());
	}
	
	public void resetSupporters()
	{
		if (!supporters.isEmpty())
		{
			// Loops over a copy because removeSupporter changes the map, and looping over the live
			// key set would throw ConcurrentModificationException.
			for (NHPlayer supporter : getSupporters())
			{
				removeSupporter(supporter);
			}
		}
	}
	
	public boolean stillAttackedBy(NHPlayer attacker)
	{
		if (attackers.containsKey(attacker))
		{
			// Seconds become milliseconds, and the test is strict: with a value of 10, a hit 9.9 s
			// ago still counts but a hit exactly 10 s ago does not.
			int assistTimer = config.getInt("assist-timer") * 1000;
			long currentTime = System.currentTimeMillis();

			long assistTime = attackers.get(attacker).getTime();
			if ((currentTime - assistTime) < assistTimer)
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		
		return false;
	}
	
	public boolean stillSupportedBy(NHPlayer supporter)
	{
		if (supporters.containsKey(supporter))
		{
			// Same window rule as stillAttackedBy, applied to supporter records.
			int assistTimer = config.getInt("assist-timer") * 1000;
			long currentTime = System.currentTimeMillis();

			long assistTime = supporters.get(supporter).getTime();
			if ((currentTime - assistTime) < assistTimer)
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		
		return false;
	}
	
	public boolean hasPermission(String perm)
	{
		return player.hasPermission(perm);
	}
	
	public void sendMessage(String message)
	{
		player.sendMessage(message);
	}
}
