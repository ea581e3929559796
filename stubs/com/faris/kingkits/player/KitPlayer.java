package com.faris.kingkits.player;

import org.bukkit.entity.Player;

/**
 * Stand-in for KingKits' own record of a player.
 */
public class KitPlayer
{
    private final Player player;

    public KitPlayer(Player player)
    {
        this.player = player;
    }

    public Player getBukkitPlayer()
    {
        return player;
    }
}
