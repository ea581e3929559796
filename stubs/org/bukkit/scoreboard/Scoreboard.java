package org.bukkit.scoreboard;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for a Bukkit scoreboard: objectives and teams by name, kept in memory.
 */
public class Scoreboard
{
    private final Map<String, Objective> objectives = new LinkedHashMap<>();
    private final Map<String, Team> teams = new LinkedHashMap<>();

    public Objective registerNewObjective(String name, String criteria)
    {
        if (objectives.containsKey(name))
        {
            throw new IllegalArgumentException("An objective of name '" + name + "' already exists");
        }
        Objective objective = new Objective(this, name, criteria);
        objectives.put(name, objective);
        return objective;
    }

    public Objective getObjective(String name)
    {
        return objectives.get(name);
    }

    /**
     * The objective shown in that slot, or null.
     */
    public Objective getObjective(DisplaySlot slot)
    {
        // Setting a slot here clears no other objective, so several can hold one slot and the last
        // registered wins; in Bukkit a slot holds one.
        Objective shown = null;
        for (Objective objective : objectives.values())
        {
            if (objective.getDisplaySlot() == slot)
            {
                shown = objective;
            }
        }
        return shown;
    }

    void unregister(Objective objective)
    {
        objectives.remove(objective.getName());
    }

    public Team getTeam(String name)
    {
        return teams.get(name);
    }

    public Team registerNewTeam(String name)
    {
        if (teams.containsKey(name))
        {
            throw new IllegalArgumentException("Team name '" + name + "' is already in use");
        }
        Team team = new Team();
        teams.put(name, team);
        return team;
    }

    public Collection<Team> getTeams()
    {
        return teams.values();
    }
}
