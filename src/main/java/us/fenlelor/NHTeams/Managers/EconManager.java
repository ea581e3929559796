/*
 * Pays Vault money to the players who damaged a dead player and to the players supporting them,
 * scaled by each attacker's share of the damage and by permission multipliers. It can also grant
 * BattleLevels XP to those supporters. initializeEconomy looks up the Economy provider and stores
 * it in econ; distributeRewards reads econ on every call and does nothing while it is null. Both
 * multipliers come from the highest matching permission node, found by counting down.
 */
package us.fenlelor.NHTeams.Managers;

import java.util.UUID;

import me.robin.battlelevels.api.BattleLevelsAPI;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.plugin.RegisteredServiceProvider;

import us.fenlelor.HeavenLib.Managers.ChatManager;
import us.fenlelor.HeavenLib.Managers.ConfigManager;
import us.fenlelor.HeavenLib.Managers.DependencyManager;
import us.fenlelor.HeavenLib.Managers.LocaleManager;
import us.fenlelor.NHTeams.NHTeams;
import us.fenlelor.NHTeams.Players.NHPlayer;

public class EconManager 
{
    private static final String VAULT = "Vault";
    private static final String BATTLE_LEVELS = "BattleLevels";
    private static ConfigManager config = NHTeams.getConfigManager();
    private static LocaleManager locale = NHTeams.getLocaleManager();
    private static DependencyManager dependancy = NHTeams.getDependencyManager();
    private static Economy econ;
    
    /**
     * econ is set only when Vault is present with an economy registered; without one,
     * distributeRewards pays nothing.
     */
    public static void initializeEconomy()
    {
        if (dependancy.hasPlugin(VAULT))
        {
            RegisteredServiceProvider<Economy> rsp = NHTeams.getInstance().getServer().
                    getServicesManager().getRegistration(Economy.class);
            
            if (rsp != null)
            {
                econ = rsp.getProvider();
            } else
            {
                // With Vault present but no economy registered, econ is cleared; when Vault is
                // absent, econ keeps its current value.
                econ = null;
            }
        }
    }
    
    public static void distributeRewards(NHPlayer victim)
    {
        String prefix = locale.getMessage("pvp-prefix");
        String worldName = victim.getPlayer().getWorld().getName();
        // Returns early when there is no economy, Vault is missing, rewards are disabled, or the
        // victim died in a world listed in disabled-worlds.
        if (econ == null || !dependancy.hasPlugin(VAULT) || !config.getBoolean("enable-rewards") || 
                config.getStringList("disabled-worlds").contains(worldName)) return;
        
        int baseKill = config.getInt("base-kill-reward");
        int baseSupp = config.getInt("base-support-reward");
        for (NHPlayer attacker : victim.getAttackers())
        {
            // Attackers marked as supporting and the victim's own entry get no kill reward, and no
            // supporter is paid through them.
            if (attacker.isSupporting() || victim.equals(attacker)) continue;
            
            double damage = victim.getDamage(attacker);
            double totalDamage = victim.getTotalDamage();
            // Both checks keep the ratio defined, and an attacker with no recorded damage gets
            // nothing.
            if (damage > 0 && totalDamage > 0)
            {   
                int baseReward = baseKill * getRewardMultiplier(attacker);
                double damageRatio = damage / totalDamage;
                double damagePercent = Math.round(damageRatio * 100);
                // Worked example: base-kill-reward 100 and multiplier 2 give 200; damage 30 of 120
                // gives ratio 0.25, damagePercent 25 and finalKill 50.
                double finalKill = Math.round(baseReward * damageRatio);
                EconomyResponse response = econ.depositPlayer(attacker.getPlayer(), finalKill);
                if (response.transactionSuccess())
                {
                    String confirm = locale.getMessage("pvp.killer");
                    confirm = confirm.replace("{damage}", Integer.toString((int) damagePercent)).
                            replace("{money}", Integer.toString((int) finalKill)).
                            replace("{victim}", victim.getPlayer().getDisplayName());
                    attacker.sendMessage(prefix + confirm);
                }

                // Supporters are paid whether or not the attacker's deposit succeeded; only the
                // attacker's message depends on it.
                if (!attacker.getSupporters().isEmpty())
                {
                    // Each supporter gets the attacker's damage ratio with their own multiplier,
                    // e.g. base-support-reward 40, multiplier 1 and ratio 0.25 give 10. A player
                    // who supports several attackers is paid once for each of them.
                    for (NHPlayer supporter : attacker.getSupporters())
                    {
                        int baseRewardSupp = baseSupp * getRewardMultiplier(supporter);
                        double finalSupp = Math.round(baseRewardSupp * damageRatio);
                        EconomyResponse responseSupp = econ.depositPlayer(supporter.getPlayer(), finalSupp);
                        if (responseSupp.transactionSuccess())
                        {
                            String confirm = locale.getMessage("pvp.support");
                            confirm = confirm.replace("{damage}", Integer.toString((int) damagePercent)).
                                    replace("{money}", Integer.toString((int) finalSupp)).
                                    replace("{killer}", attacker.getPlayer().getDisplayName());
                            supporter.sendMessage(prefix + confirm);
                            
                            //Battle Levels Stats.
                            if (dependancy.hasPlugin(BATTLE_LEVELS) && config.getBoolean("level-assists"))
                            {
                                // Base assist XP is 1.5, multiplied by the XP permission
                                // multiplier and doubled with an active booster, e.g. a multiplier
                                // of 2.0 plus a booster gives 6.0.
                                double kitXP = 1.5;
                                kitXP *= getXPMultiplier(supporter);
                                
                                if (BattleLevelsAPI.hasBooster(supporter.getUUID()))
                                {
                                    kitXP *= 2;
                                }
                                UUID supportId = supporter.getUUID();
                                BattleLevelsAPI.addScore(supportId, kitXP, true);

                                double lvlXP = BattleLevelsAPI.getNeededForNextRemaining(supportId);
                                // A level is added directly once the XP still needed for the next
                                // level reaches zero or less.
                                if (lvlXP <= 0)
                                {
                                    BattleLevelsAPI.addLevel(supportId, 1);
                                    supporter.sendMessage(ChatManager.format("&b&lNH&d&lLevels &f&l> &eYou leveled up "
                                            + "to Level &6" + BattleLevelsAPI.getLevel(supportId) + "&e!"));
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Counts down from max-multiplier and returns the first n the player has msteams.multiplier.n
     * for, e.g. max 3 with only .2 gives 2. If no node matches, or max is 0 or less, the result is
     * 1.
     */
    private static int getRewardMultiplier(NHPlayer player)
    {
        int multiplier = config.getInt("max-multiplier");
        while (multiplier > 0)
        {
            if (player.hasPermission("msteams.multiplier." + multiplier))
            {
                return multiplier;
            }
            multiplier--;
        }
        return 1;
    }
    
    /**
     * Checks from 5.0 down to 0.5 in steps of 0.5, formatted by Double.toString, so the nodes look
     * like battlelevels.multiplier.2.5 or battlelevels.multiplier.2.0. If none matches, the result
     * is 1.
     */
    private static double getXPMultiplier(NHPlayer player)
    {
        double XP = 5;
        while (XP > 0)
        {
            if (player.hasPermission("battlelevels.multiplier." + Double.toString(XP)))
            {
                return XP;
            }
            XP -= .5;
        }
        return 1;
    }   
}
