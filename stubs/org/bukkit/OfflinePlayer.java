package org.bukkit;

import java.util.UUID;

/**
 * Stand-in for Bukkit's OfflinePlayer: a player who joined once, online or not.
 */
public interface OfflinePlayer
{
    String getName();

    UUID getUniqueId();
}
