package com.connorlinfoot.actionbarapi;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Stand-in for the ActionBarAPI plug-in: shows a line on each online player's action bar.
 */
public class ActionBarAPI
{
    /**
     * The duration, in ticks, is how long the line stays; this stand-in shows it once.
     */
    public static void sendActionBarToAllPlayers(String message, int duration)
    {
        for (Player player : Bukkit.getOnlinePlayers())
        {
            player.sendActionBar(message);
        }
    }
}
