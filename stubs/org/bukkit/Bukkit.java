package org.bukkit;

import java.util.Collection;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scoreboard.ScoreboardManager;

/**
 * Stand-in for Bukkit's static gateway: hands each call on to the one server stand-in.
 */
public final class Bukkit
{
    private static Server server;

    /**
     * Unlike Bukkit, which refuses to replace a server once set, this stub overwrites it on every
     * call.
     */
    public static void setServer(Server server)
    {
        Bukkit.server = server;
    }

    public static Server getServer()
    {
        return server;
    }

    public static Logger getLogger()
    {
        return server.getLogger();
    }

    public static PluginManager getPluginManager()
    {
        return server.getPluginManager();
    }

    public static ScoreboardManager getScoreboardManager()
    {
        return server.getScoreboardManager();
    }

    public static Player getPlayer(String name)
    {
        return server.getPlayer(name);
    }

    public static Player getPlayer(UUID id)
    {
        return server.getPlayer(id);
    }

    public static OfflinePlayer getOfflinePlayer(String name)
    {
        return server.getOfflinePlayer(name);
    }

    public static OfflinePlayer getOfflinePlayer(UUID id)
    {
        return server.getOfflinePlayer(id);
    }

    public static Collection<Player> getOnlinePlayers()
    {
        return server.getOnlinePlayers();
    }
}
