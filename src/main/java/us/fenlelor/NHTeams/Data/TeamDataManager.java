/*
 * Persists team records as YAML and rebuilds them. storeData writes an NHTeam's name,
 * friendly-fire flag, leader UUID, elimination and death counts, and ally UUIDs under fixed keys.
 * loadData reads the same keys back into a new NHTeam, and deleteData removes the team's stored
 * file. The key names in the two methods must stay in step.
 */
package us.fenlelor.NHTeams.Data;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

import us.fenlelor.HeavenLib.BaseManagers.DataManager;
import us.fenlelor.NHTeams.Teams.NHTeam;

public class TeamDataManager extends DataManager
{
    /**
     * Create a team data manager.
     * 
     * @param instance The plugin's instance.
     */
    public TeamDataManager(JavaPlugin instance)
    {
        super(instance, "teams");
    }
    
    /**
     * Looks the file up by the team's current name; a file that does not exist is skipped, and the
     * result of delete is ignored.
     */
    public void deleteData(NHTeam team)
    {
        File file = getFile(team.getName());
        if (file.exists())
        {
            file.delete();
        }
    }
    
    @Override
    protected void storeData(Object object, YamlConfiguration data) throws IOException
    {
        // Anything other than an NHTeam is rejected with a message-less IOException before any key
        // is written.
        if (!(object instanceof NHTeam))
        {
            throw new IOException();
        }
        
        NHTeam team = (NHTeam)object;
        data.set("team-name", team.getName());
        data.set("friendly-fire", team.isFriendlyFire());
        data.set("leader-id", team.getLeaderId().toString());
        data.set("eliminations", team.getEliminations());
        data.set("deaths", team.getDeaths());
        // Both branches write ally-ids as a list of UUID strings, an empty one when there are no
        // allies, so the key is always present for loadData.
        if (!team.getAllyIds().isEmpty())
        {
            ArrayList<String> allyIdStrings = new ArrayList<String>();
            for (UUID allyId : team.getAllyIds())
            {
                allyIdStrings.add(allyId.toString());
            }
            data.set("ally-ids", allyIdStrings);
        }
        else
        {
            data.set("ally-ids", new ArrayList<String>());
        }
    }
    
    @Override
    protected NHTeam loadData(YamlConfiguration data) throws IOException
    {
        NHTeam team = new NHTeam();
        
        team.setName(data.getString("team-name"));
        team.setFriendlyFire(data.getBoolean("friendly-fire"));
        // UUID.fromString throws on a missing or malformed leader-id, so a file without a valid
        // leader fails to load; absent numeric and boolean keys fall back to 0 and false.
        team.setLeaderId(UUID.fromString(data.getString("leader-id")));
        team.setEliminations(data.getInt("eliminations"));
        team.setDeaths(data.getInt("deaths"));
        
        List<String> stringIds = data.getStringList("ally-ids");
        if (stringIds != null && stringIds.size() > 0)
        {
            for (String stringId : stringIds)
            {
                team.addAllyId(UUID.fromString(stringId));
            }
        }
        
        return team;
    }
}
