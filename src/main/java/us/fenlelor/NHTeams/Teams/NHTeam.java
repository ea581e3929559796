/*
 * Holds one team's saved state: name, friendly-fire flag, leader UUID, lists of ally and invited
 * UUIDs, and counts of eliminations and deaths. A member is either the leader or an ally, so the
 * team size is the number of allies plus one. getInfo and getPreview fill placeholders in the
 * team.txt and teamPreview.txt templates, looking up names through Bukkit and rank through
 * RankManager. compareTo orders teams by the rule named in the "ranking-system" config key, and a
 * higher score compares greater.
 */
package us.fenlelor.NHTeams.Teams;

import java.util.ArrayList;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

import us.fenlelor.HeavenLib.Managers.ChatManager;
import us.fenlelor.HeavenLib.Managers.ConfigManager;
import us.fenlelor.NHTeams.Managers.RankManager;
import us.fenlelor.NHTeams.NHTeams;
import us.fenlelor.NHTeams.Players.NHPlayer;

public class NHTeam implements Comparable<NHTeam> 
{
	private static ConfigManager config = NHTeams.getConfigManager();
	private static ChatManager chat = NHTeams.getChatManager();
	
	/**
	 * Both templates are loaded once, when the class loads, and every team shares them.
	 */
	private static final String infoMenu = chat.loadTextFile("team.txt");
   	private static final String infoPreview = chat.loadTextFile("teamPreview.txt");
	
	private String name;
	private boolean friendlyFire;
	
	private UUID leaderId;
	private ArrayList<UUID> allyIds;
	private ArrayList<UUID> invitedIds;
	
	private int eliminations;
	private int deaths;
	
	/**
	 * A blank team has a null leader, so leaderId must be set before contains, isLeader, getInfo
	 * or notifyAllMembers is called.
	 */
	public NHTeam()
	{
		setName("");
		setFriendlyFire(false);
		
		setLeaderId(null);
		setAllyIds(new ArrayList<UUID>());
		setInvitedIds(new ArrayList<UUID>());

		setEliminations(0);
		setDeaths(0);
	}
	
	public NHTeam(String name, NHPlayer leader)
	{
		setName(name);
		setFriendlyFire(false);
		
		setLeaderId(leader.getUUID());
		setAllyIds(new ArrayList<UUID>());
		setInvitedIds(new ArrayList<UUID>());

		setEliminations(0);
		setDeaths(0);
	}
	
	public String getName()
	{
		return name;
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
	
	public boolean isFriendlyFire()
	{
		return friendlyFire;
	}
	
	public void setFriendlyFire(boolean friendlyFire)
	{
		this.friendlyFire = friendlyFire;
	}
	
	public UUID getLeaderId()
	{
		return leaderId;
	}
	
	public void setLeaderId(UUID leaderId)
	{
		this.leaderId = leaderId;
	}
	
	public void setLeader(NHPlayer player)
	{
		this.setLeaderId(player.getUUID());
	}
	
	/**
	 * Returns the live list, so changes made through it change the team.
	 */
	public ArrayList<UUID> getAllyIds()
	{
		return allyIds;
	}
	
	public void setAllyIds(ArrayList<UUID> allyIds)
	{
		this.allyIds = allyIds;
	}
	
	public void addAllyId(UUID allyId)
	{
		// Duplicates are not checked, and a repeated UUID counts twice in getSize.
		allyIds.add(allyId);
	}
	
	public void addAlly(NHPlayer ally)
	{
		this.addAllyId(ally.getUUID());
	}
	
	private void removeAllyId(UUID allyId)
	{
		if (allyIds.contains(allyId))
		{
			// Removes only the first matching entry.
			allyIds.remove(allyId);
		}
	}
	
	public void removeAlly(NHPlayer ally)
	{
		this.removeAllyId(ally.getUUID());
	}
	
	public void removeAlly(String playerName)
	{
		// Looks the name up through Bukkit, then removes that UUID only if it is in the ally list.
		OfflinePlayer target = Bukkit.getOfflinePlayer(playerName);
		if (target != null)
		{
			this.removeAllyId(target.getUniqueId());
		}
	}
	
	public int getSize()
	{
		return allyIds.size() + 1;
	}
	
	public boolean isFull()
	{
		// With team.max-members at 4 and 3 allies, the size is 4, so the team counts as full.
		if (this.getSize() >= config.getInt("team.max-members"))
			return true;
		return false;
	}
	
	public ArrayList<UUID> getInvitedIds()
	{
		return invitedIds;
	}
	
	public void setInvitedIds(ArrayList<UUID> invitedIds)
	{
		this.invitedIds = invitedIds;
	}
	
	private void addInvitedId(UUID invitedId)
	{
		invitedIds.add(invitedId);
	}
	
	public void addInvited(NHPlayer invited)
	{
		addInvitedId(invited.getUUID());
	}
	
	private void removeInvitedId(UUID invitedId)
	{
		if (invitedIds.contains(invitedId))
		{
			invitedIds.remove(invitedId);
		}
	}
	
	public void removeInvited(NHPlayer invited)
	{
		this.removeInvitedId(invited.getUUID());
	}
	
	public boolean hasInvited(NHPlayer invited)
	{
		// Invites are matched by UUID alone.
		return invitedIds.contains(invited.getUUID());
	}
	
	public void setEliminations(int eliminations)
	{
		this.eliminations = eliminations;
	}
	
	public int getEliminations()
	{
		return eliminations;
	}
	
	public void addElimination()
	{
		eliminations++;
	}
	
	public void setDeaths(int deaths)
	{
		this.deaths = deaths;
	}
	
	public void addDeath()
	{
		this.deaths++;
	}
	
	public int getDeaths()
	{
		return deaths;
	}

	public boolean contains(NHPlayer player)
	{
		if (leaderId.equals(player.getUUID()))
		{
			return true;
		}
		else if (allyIds.size() > 0)
		{
			for (UUID allyId : allyIds)
			{
				if (allyId.equals(player.getUUID()))
				{
					return true;
				}
			}
			
			return false;
		}
		else 
		{
			return false;
		}
	}
	
	public boolean contains(String playerName)
	{
		
		// Matches the name case-insensitively against the known names of the leader and each ally.
		if (Bukkit.getOfflinePlayer(leaderId).getName().equalsIgnoreCase(playerName))
		{
			return true;
		}
		else if (allyIds.size() > 0)
		{
			for (UUID allyId : allyIds)
			{
				if (Bukkit.getOfflinePlayer(allyId).getName().equalsIgnoreCase(playerName))
				{
					return true;
				}
			}
			
			return false;
		}
		else 
		{
			return false;
		}
	}
	
	public boolean isLeader(NHPlayer player)
	{
		return leaderId.equals(player.getUUID());
	}
	
	public String getInfo()
	{
		ArrayList<String> allies = new ArrayList<String>();
		if (!allyIds.isEmpty())
		{
			for (UUID allyId : allyIds)
			{
				// Uses the display name of an online ally, and the stored offline name otherwise.
				Player ally = Bukkit.getPlayer(allyId);
				if (ally != null)
				{
					allies.add(ally.getDisplayName());
				}
				else
				{
					allies.add(Bukkit.getOfflinePlayer(allyId).getName());
				}
			}
		}
		else
		{
			// Shown in place of the member list when the team has no allies.
			allies.add("&7N/A");
		}
		
		String leaderName = "";
		Player leader = Bukkit.getPlayer(leaderId);
		if (leader != null)
		{
			leaderName = leader.getDisplayName();
		}
		else
		{
			leaderName = Bukkit.getOfflinePlayer(leaderId).getName();
		}
		
		// The chat colour codes in the join separator mark the commas between member names.
		return infoMenu
				.replace("{teamName}", name)
				.replace("{leader}", leaderName)
				.replace("{friendlyFire}", Boolean.toString(friendlyFire))
				.replace("{teamRank}", Integer.toString(RankManager.getRank(this)))
				.replace("{eliminations}", Integer.toString(eliminations))
				.replace("{deaths}", Integer.toString(deaths))
				.replace("{members}", String.join("&f, &a", allies));
	}

	public String getPreview()
	{
		// The team size is worked out the same way as getSize.
		return infoPreview
				.replace("{teamRank}", Integer.toString(RankManager.getRank(this)))
				.replace("{teamName}", name)
				.replace("{teamSize}", Integer.toString(allyIds.size() + 1))
				.replace("{eliminations}", Integer.toString(eliminations))
				.replace("{deaths}", Integer.toString(deaths));
	}
	
	public void notifyAllMembers(String message)
	{
		// Only members who are online receive the message.
		Player leader = Bukkit.getPlayer(leaderId);
		if (leader != null)
		{
			leader.sendMessage(message);
		}
		
		if (!allyIds.isEmpty())
		{
			for (UUID allyId : allyIds)
			{
				Player ally = Bukkit.getPlayer(allyId);
				if (ally != null)
				{
					ally.sendMessage(message);
				}
			}
		}
	}
	
	@Override
	public int compareTo(NHTeam team)
	{
		int killReward = config.getInt("kill-weight");
		int deathPenalty = config.getInt("death-weight");
		// The mode is compared case-insensitively, and any value that matches no named branch
		// falls through to the kill-to-death ratio at the end.
		String mode = config.getString("ranking-system");
		int score = 0;
		int teamScore = 0;
		
		// GRIND: more eliminations ranks higher, a tie goes to the team with fewer deaths, and
		// teams equal on both compare as 0.
		if (mode.equalsIgnoreCase("GRIND"))
		{
			if (eliminations > team.getEliminations())
			{
				score = 1;
				teamScore = -1;
			}
			else if (eliminations < team.getEliminations())
			{
				score = -1;
				teamScore = 1;
			}
			else
			{
				if (deaths < team.getDeaths())
				{
					score = 1;
					teamScore = -1;
				}
				else if (deaths > team.getDeaths())
				{
					score = -1;
					teamScore = 1;
				}
			}
		}
		else if (mode.equalsIgnoreCase("DIFFERENCE"))
		{
			// With a kill weight of 2 and a death weight of 1, 5 eliminations and 3 deaths score
			// 10 - 3 = 7.
			score = (eliminations * killReward) - (deaths * deathPenalty);
			teamScore = (team.getEliminations() * killReward) - (team.getDeaths() * deathPenalty);
		}
		else if (mode.equalsIgnoreCase("DIFFERENCE-SIZE"))
		{
			// Team size takes the place of the kill weight here, so larger teams earn more for
			// each elimination.
			score = (eliminations * this.getSize()) - (deaths * deathPenalty);
			teamScore = (team.getEliminations() * team.getSize()) - (team.getDeaths() * deathPenalty);
		}
		else if (mode.equalsIgnoreCase("RATIO-SIZE"))
		{
			if (deaths > 0)
			{
				// Integer division truncates: 5 eliminations, size 3, 2 deaths and a death weight
				// of 1 give 15 / 2 = 7. A team with no deaths keeps its unscaled product.
				score = (eliminations * this.getSize()) / (deaths * deathPenalty);
			}
			else
			{
				score = eliminations * this.getSize();
			}

			if (team.getDeaths() > 0)
			{
				teamScore = (team.getEliminations() * team.getSize()) / (team.getDeaths() * deathPenalty);
			}
			else
			{
				teamScore = team.getEliminations() * team.getSize();
			}
		}
		else
		{
			
			if (deaths > 0)
			{
				// With a kill weight of 2, a death weight of 1, 5 eliminations and 3 deaths, the
				// score is 10 / 3 = 3.
				score = (eliminations * killReward) / (deaths * deathPenalty);
			}
			else
			{
				score = eliminations * killReward;
			}

			if (team.getDeaths() > 0)
			{
				teamScore = (team.getEliminations() * killReward) / (team.getDeaths() * deathPenalty);
			}
			else
			{
				teamScore = team.getEliminations() * killReward;
			}
		}
			
		
		// Only the sign of the difference is returned, because the scores are compared rather than
		// subtracted.
		if (score > teamScore)
		{
			return 1;
		}
		else if (score < teamScore)
		{
			return -1;
		}
		
		return 0;
	}
}
