package org.bukkit.scoreboard;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for a Bukkit objective: a title, a slot and a score per entry.
 */
public class Objective
{
    private final Scoreboard board;
    private final String name;
    private final String criteria;
    private final Map<String, Score> scores = new LinkedHashMap<>();
    private String displayName;
    private DisplaySlot displaySlot;

    Objective(Scoreboard board, String name, String criteria)
    {
        this.board = board;
        this.name = name;
        this.criteria = criteria;
        this.displayName = name;
    }

    public String getName()
    {
        return name;
    }

    public String getCriteria()
    {
        return criteria;
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public void setDisplayName(String displayName)
    {
        this.displayName = displayName;
    }

    public DisplaySlot getDisplaySlot()
    {
        return displaySlot;
    }

    public void setDisplaySlot(DisplaySlot displaySlot)
    {
        this.displaySlot = displaySlot;
    }

    public Score getScore(String entry)
    {
        return scores.computeIfAbsent(entry, Score::new);
    }

    public Collection<Score> getScores()
    {
        return scores.values();
    }

    /**
     * The objective keeps working here after this; Bukkit throws IllegalStateException on an
     * unregistered objective.
     */
    public void unregister()
    {
        board.unregister(this);
    }
}
