package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Stand-in for Bukkit's event of a player logging in. The server stand-in refuses no login: it has
 * no bans, whitelist or player limit.
 */
public class PlayerLoginEvent extends PlayerEvent
{
    public enum Result
    {
        ALLOWED
    }

    public PlayerLoginEvent(Player player)
    {
        super(player);
    }

    /**
     * Fixed at ALLOWED; in Bukkit, disallow can change the result.
     */
    public Result getResult()
    {
        return Result.ALLOWED;
    }
}
