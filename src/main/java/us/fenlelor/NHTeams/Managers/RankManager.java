/*
 * Keeps a list of teams ordered from highest to lowest by NHTeam's natural ordering, and records
 * team deaths and eliminations when a player dies. sortRanks rebuilds the list from
 * TeamManager.getTeams(), and every method that changes stats or ranking calls it afterwards. The
 * lookup methods need sortRanks to have run at least once.
 */
package us.fenlelor.NHTeams.Managers;

import java.util.ArrayList;
import java.util.Collections;

import us.fenlelor.HeavenLib.Managers.ConfigManager;
import us.fenlelor.NHTeams.NHTeams;
import us.fenlelor.NHTeams.Players.NHPlayer;
import us.fenlelor.NHTeams.Teams.NHTeam;

public class RankManager 
{
    private static ConfigManager config = NHTeams.getConfigManager();
    
    private static ArrayList<NHTeam> rankedTeams;
    
    public static void sortRanks()
    {
        rankedTeams = new ArrayList<>(TeamManager.getTeams());
        if (!rankedTeams.isEmpty())
        {
            // Reverse natural order puts the greatest team at index 0, which is rank 1.
            Collections.sort(rankedTeams, Collections.reverseOrder());
        }
    }
    
    public static void distributeStats(NHPlayer victim)
    {
        String worldName = victim.getPlayer().getWorld().getName();
        if (config.getStringList("disabled-worlds").contains(worldName)) return;
        
        NHTeam victimTeam = TeamManager.getTeam(victim);
           
        // A death with no recorded attackers changes no stats, not even the victim team's death
        // count.
        if (victim.getAttackers().isEmpty()) return;
        
        if (victimTeam != null)
        {
            victimTeam.addDeath();
        }
        ArrayList<NHTeam> teamsRewarded = new ArrayList<>();
        // Each attacking team gets one elimination per death, however many of its members hit the
        // victim.
        for (NHPlayer attacker : victim.getAttackers())
        {
            NHTeam attackTeam = TeamManager.getTeam(attacker);
            if (attackTeam != null && !teamsRewarded.contains(attackTeam))
            {
                attackTeam.addElimination();
                teamsRewarded.add(attackTeam);
            }
        }
        sortRanks();
    }
    
    public static boolean isRanked(NHTeam team)
    {
        return rankedTeams.contains(team);
    }
    
    public static int getRank(NHTeam team)
    {
        // indexOf gives -1 for an unranked team, so the result is 0 for it and 1 for the top team.
        return rankedTeams.indexOf(team) + 1;
    }
    
    public static void rankTeam(NHTeam team)
    {
        if (!isRanked(team))
        {
            rankedTeams.add(team);
        }
        // sortRanks then replaces the list with a newly sorted copy of TeamManager.getTeams().
        sortRanks();
    }
    
    public static void unrankTeam(NHTeam team)
    {
        if (isRanked(team))
        {
            rankedTeams.remove(team);
        }
        sortRanks();
    }
    
    public static ArrayList<NHTeam> getRankedTeams()
    {
        return rankedTeams;
    }
}
