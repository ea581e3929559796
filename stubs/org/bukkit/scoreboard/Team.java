package org.bukkit.scoreboard;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for a Bukkit scoreboard team: its entries' name tags get its prefix and suffix.
 */
public class Team
{
    private final Set<String> entries = new LinkedHashSet<>();
    private String prefix = "";
    private String suffix = "";

    public boolean hasEntry(String entry)
    {
        return entries.contains(entry);
    }

    /**
     * An entry may sit on several teams here; Bukkit moves it out of its old team.
     */
    public void addEntry(String entry)
    {
        entries.add(entry);
    }

    public Set<String> getEntries()
    {
        return entries;
    }

    public String getPrefix()
    {
        return prefix;
    }

    public void setPrefix(String prefix)
    {
        this.prefix = prefix;
    }

    public String getSuffix()
    {
        return suffix;
    }

    public void setSuffix(String suffix)
    {
        this.suffix = suffix;
    }
}
