package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.scoreboard.Scoreboard;

/**
 * Stand-in for a Bukkit player: the id is made from the name, as on a server in offline mode, and
 * what the player is told is printed after the name.
 */
public class Player extends HumanEntity implements OfflinePlayer, CommandSender
{
    private final String name;
    /**
     * Null until set; a Bukkit player starts on the main scoreboard.
     */
    private Scoreboard scoreboard;

    public Player(String name, World world)
    {
        super(offlineId(name), null, world);
        this.name = name;
    }

    public static UUID offlineId(String name)
    {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public String getName()
    {
        return name;
    }

    public String getDisplayName()
    {
        return name;
    }

    @Override
    public void sendMessage(String message)
    {
        for (String line : message.split("\n"))
        {
            Bukkit.getServer().tell("[" + name + "] " + line);
        }
    }

    /**
     * Shows a line above the hotbar.
     */
    public void sendActionBar(String message)
    {
        Bukkit.getServer().tell("[" + name + " action bar] " + message);
    }

    public Scoreboard getScoreboard()
    {
        return scoreboard;
    }

    public void setScoreboard(Scoreboard scoreboard)
    {
        this.scoreboard = scoreboard;
    }
}
