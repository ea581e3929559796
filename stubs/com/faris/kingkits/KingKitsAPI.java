package com.faris.kingkits;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

import com.faris.kingkits.api.event.PlayerKitEvent;
import com.faris.kingkits.player.KitPlayer;

/**
 * Stand-in for the KingKits plug-in: the kit each player was last given.
 */
public class KingKitsAPI
{
    private static final Map<UUID, String> kits = new HashMap<>();

    /**
     * Null for a player who has no kit.
     */
    public static String getKit(Player player)
    {
        return kits.get(player.getUniqueId());
    }

    /**
     * Gives the player the kit and tells the listeners.
     */
    public static void giveKit(Player player, String kit)
    {
        kits.put(player.getUniqueId(), kit);
        Bukkit.getPluginManager().callEvent(new PlayerKitEvent(new KitPlayer(player)));
    }
}
