package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Stand-in for Bukkit's event of a player coming back after dying.
 */
public class PlayerRespawnEvent extends PlayerEvent
{
    public PlayerRespawnEvent(Player player)
    {
        super(player);
    }
}
