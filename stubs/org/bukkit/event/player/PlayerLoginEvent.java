package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Stand-in for Bukkit's event of a player logging in.
 */
public class PlayerLoginEvent extends PlayerEvent
{
    public PlayerLoginEvent(Player player)
    {
        super(player);
    }
}
