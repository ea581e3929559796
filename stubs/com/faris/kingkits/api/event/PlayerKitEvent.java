package com.faris.kingkits.api.event;

import org.bukkit.event.Event;

import com.faris.kingkits.player.KitPlayer;

/**
 * Stand-in for KingKits' event of a player being given a kit.
 */
public class PlayerKitEvent extends Event
{
    private final KitPlayer player;

    public PlayerKitEvent(KitPlayer player)
    {
        this.player = player;
    }

    public KitPlayer getPlayer()
    {
        return player;
    }
}
