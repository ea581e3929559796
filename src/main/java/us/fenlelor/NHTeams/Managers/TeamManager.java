/*
 * Keeps every loaded team in a static map that other classes query and change, and saves it
 * through a TeamDataManager. initializeTeams resets the map and loads one team per data file, and
 * saveAllTeams writes each team back under its current name. getTeamsPage builds a chat page of up
 * to six team previews in RankManager order, padded to a fixed height between two borders.
 * inviteToTeam records a pending invite on the team and schedules a Bukkit task that withdraws the
 * invite and tells the player once the configured timeout has passed.
 */
package us.fenlelor.NHTeams.Managers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import org.bukkit.scheduler.BukkitRunnable;

import us.fenlelor.HeavenLib.Managers.ConfigManager;
import us.fenlelor.HeavenLib.Managers.LocaleManager;
import us.fenlelor.NHTeams.Data.TeamDataManager;
import us.fenlelor.NHTeams.NHTeams;
import us.fenlelor.NHTeams.Players.NHPlayer;
import us.fenlelor.NHTeams.Teams.NHTeam;

/**
 * Static registry of loaded teams, keyed by exact team name; initializeTeams must run before any
 * other method or the data handler is null.
 */
public class TeamManager 
{
	private static TeamDataManager data;
	/**
	 * Both managers are read once, when the class loads, so NHTeams must have them ready before
	 * TeamManager is first used.
	 */
	private static ConfigManager config = NHTeams.getConfigManager();
	private static LocaleManager locale = NHTeams.getLocaleManager();
	
	/**
	 * Keys are the exact names from getName, so adding a team whose name is already present
	 * replaces the earlier team.
	 */
	private static HashMap<String, NHTeam> teams = new HashMap<String, NHTeam>();
	private static final int TEAMS_PER_PAGE = 6;
	
	public static void initializeTeams()
	{
		teams = new HashMap<String, NHTeam>();
		data = new TeamDataManager(NHTeams.getInstance());
		loadAllTeams();
		
	}
	private static void loadAllTeams()
	{
		if (data.listFiles().length > 0)
		{
			for (File file : data.listFiles())
			{
				// Each loaded object is cast to NHTeam and keyed by its stored name, so two files
				// holding the same name leave only the later one in memory.
				addTeam((NHTeam) data.loadFromFile(file));
			}
		}
	}
	
	public static void saveAllTeams()
	{
		for (NHTeam team : teams.values())
		{
			data.saveToFile(team, team.getName());
		}
	}
	
	public static void deleteTeamFile(NHTeam team)
	{
		data.deleteData(team);
	}
	
	/**
	 * Method to initialize team preview page.
	 */
	public static String getTeamsPage(int number)
	{
		ArrayList<String> pages = new ArrayList<String>();
		
		// Rounds up, and zero teams still make one page.
		int maxPages = Math.max(1, (teams.size() + TEAMS_PER_PAGE - 1) / TEAMS_PER_PAGE);
		// A page before the first or past the last shows the nearest one.
		number = Math.max(0, Math.min(number, maxPages - 1));
		
		String border = "&4&l \u00ab&c&l&m*-----------------------------------------*&4&l\u00bb";
		String header = border
				+ "\n &b&lNH&3&lTeams &7Teams List" 
				+ "                   &7Page &8[&7" + (number + 1) + "&8/&7" + maxPages + "&8]";
		//Padding
		header += "\n      ";
		
		// With 7 ranked teams, slot 6 closes page one (slots 0 to 5), and the seventh team starts
		// page two, which is then padded to six rows.
		if (!RankManager.getRankedTeams().isEmpty())
		{
			int slot = 0;
			//Divide into pages
			String page = header;
			for (NHTeam team : RankManager.getRankedTeams())
			{
				//Close the current page and start a new one.
				if ((slot % TEAMS_PER_PAGE == 0) && (slot > 0))
				{
					page += "\n" + border;
					
					pages.add(page);
					page = header;
				}
			
				page += "\n " + team.getPreview();
				
				//Pad for the last page
				if (slot == (RankManager.getRankedTeams().size() - 1))
				{
					// Adds 5 minus spacer blank rows: the last team in slot 6 gives spacer 0 and
					// five rows, while a last team in slot 5 gives spacer 5 and none.
					int spacer = slot % TEAMS_PER_PAGE;
					for (int pad = spacer; pad < (TEAMS_PER_PAGE - 1); pad++)
					{
						page += "\n      ";
					}
					
					page += "\n" + border;
					pages.add(page);
				}
				
				slot++;
			}
			
			// Callers pass a zero-based page index.
			return pages.get(number);
		}
		else
		{
			String page = header;
			// The blank lines keep this page about as tall as a full one.
			page += "\n &cNo teams create yet.";
			page += "\n \n \n \n \n \n" + border;
			
			pages.add(page);
			return pages.get(0);
		}
	}
	
	public static void addTeam(NHTeam team)
	{
		teams.put(team.getName(), team);
		
	}
	
	public static void removeTeam(NHTeam team)
	{
		// The file is deleted first; removeTeam(String) on its own only drops the team from
		// memory.
		deleteTeamFile(team);
		removeTeam(team.getName());
	}
	
	public static void removeTeam(String teamName)
	{
		teams.remove(teamName);
	}
	
	public static void removeAllTeams()
	{
		// Clears memory only; the team files stay on disk.
		teams.clear();
	}
	
	public static NHTeam getTeam(NHPlayer player)
	{
		// Linear scan that returns the first team holding the player as leader or ally, or null if
		// none does.
		for(NHTeam team : teams.values())
		{
			if (team.contains(player))
			{
				return team;
			}
		}
		
		return null;
	}
	
	public static NHTeam getTeam(String teamName)
	{
		return teams.get(teamName);
	}
	
	public static Collection<NHTeam> getTeams()
	{
		// This is the map's live view, not a copy, and it keeps pointing at the old map after
		// initializeTeams replaces it.
		return teams.values();
	}
	
	public static boolean inviteToTeam(final NHPlayer player, final NHTeam team)
	{
		// Captured as final so the delayed task can use it.
		final String prefix = locale.getMessage("prefix");
		if (!team.hasInvited(player))
		{
			team.addInvited(player);
			// The config value is in seconds and the server runs 20 ticks per second, so 30 gives
			// 600 ticks.
			int timeOutInTicks = config.getInt("invite-timeout") * 20;
			
			new BukkitRunnable()
			{		
				@Override
				public void run() 
				{
					// The invite may already have been accepted or withdrawn; in that case nothing
					// is removed and no message is sent.
					if (team.hasInvited(player))
					{
						team.removeInvited(player);
						String notify = prefix + locale.getMessage("expired")
						.replace("{team}", team.getName());
						
						player.sendMessage(notify);
					}
				}
			}.runTaskLater(NHTeams.getInstance(), timeOutInTicks);
			
			return true;
		}
		
		// An existing invite is left alone and no second timer is started.
		return false;
	}
}
