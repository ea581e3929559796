package net.milkbowl.vault.economy;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.OfflinePlayer;

/**
 * Stand-in for Vault's Economy service, with the economy plug-in's part: balances kept in memory,
 * starting at 0.
 */
public class Economy
{
    private final Map<UUID, Double> balances = new HashMap<>();

    public double getBalance(OfflinePlayer player)
    {
        return balances.getOrDefault(player.getUniqueId(), 0.0);
    }

    /**
     * A negative amount fails.
     */
    public EconomyResponse depositPlayer(OfflinePlayer player, double amount)
    {
        if (amount < 0)
        {
            return new EconomyResponse(0, getBalance(player), false);
        }
        balances.put(player.getUniqueId(), getBalance(player) + amount);
        return new EconomyResponse(amount, getBalance(player), true);
    }
}
