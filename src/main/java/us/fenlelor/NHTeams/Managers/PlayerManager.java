/*
 * Keeps one NHPlayer per registered Player in a static map. Every 20 ticks it removes each
 * NHPlayer's supporters and attackers that no longer pass that NHPlayer's own checks.
 * initializePlayers creates the map, so it must run before the other map methods. Static helpers
 * find the Player behind a damaging entity, either directly, through a projectile's shooter, or
 * through a creature whose custom name contains a player's name, and they also look up display
 * names.
 */
package us.fenlelor.NHTeams.Managers;

import java.util.Collection;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Creature;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.scheduler.BukkitScheduler;

import us.fenlelor.NHTeams.NHTeams;
import us.fenlelor.NHTeams.Players.NHPlayer;

public class PlayerManager 
{
    /**
     * getNHPlayer returns null for a Player that was never added or has already been removed.
     */
    private static HashMap<Player, NHPlayer> players;
    
    public static void initializePlayers()
    {
        players = new HashMap<>();
        BukkitScheduler scheduler = Bukkit.getServer().getScheduler();
        // Delay 0 and period 20 ticks. Each pass asks every NHPlayer whether each supporter and
        // attacker still counts and removes those that don't.
        scheduler.scheduleSyncRepeatingTask(NHTeams.getInstance(), new Runnable () 
        {
            @Override
            public void run()
            {
                if (!players.isEmpty())
                {
                    for (NHPlayer player : players.values())
                    {
                        if (!player.getSupporters().isEmpty())
                        {
                            for (NHPlayer supporter : player.getSupporters())
                            {
                                if (!player.stillSupportedBy(supporter))
                                {
                                    player.removeSupporter(supporter);
                                }
                            }
                        }
                        if (!player.getAttackers().isEmpty())
                        {
                            for (NHPlayer attacker : player.getAttackers())
                            {
                                if (!player.stillAttackedBy(attacker))
                                {
                                    player.removeAttacker(attacker);
                                }
                            }
                        }
                    }
                }
            }
        }, 0, 20);
    }
    
    public static NHPlayer getNHPlayer(Player player)
    {
        return players.get(player);
    }
    
    public static void addNHPlayer(Player player)
    {
        // Replaces any existing entry, so adding the same Player again discards the old NHPlayer
        // along with its attackers and supporters.
        players.put(player, new NHPlayer(player));
    }
    
    public static void removeNHPlayer(Player player)
    {
        if (players.containsKey(player))
        {
            players.remove(player);
        }
    }
    
    public static Collection<NHPlayer> getNHPlayers()
    {
        // Returns the map's live values view, which reflects later adds and removes.
        return players.values();
    }
    
    //Damaging indirectly with a Mob that's tagged as an extension of that Player.
    public static Player getMobOwner(Creature entity)
    {
        // Uses a substring match, so the first online player whose name appears in the custom name
        // is returned; a name such as "Alex's Wolf" maps to the player Alex. Creatures without a
        // name, or with no match, give null.
        if (entity.getCustomName() != null)
        {
            for (Player player : Bukkit.getOnlinePlayers())
            {
                if (entity.getCustomName().contains(player.getName()))		
                {
                    return player;
                }
            }
        }
        
        return null;
    }
    
    public static Player getAttackingPlayer(Entity entity)
    {
        //Damaging directly with the player's weapon in hand.
        if (entity instanceof Player)
        {
            return (Player) entity;
        //Damaging indirectly with arrows, fireworks, healing splash and bottles.
        } else if (entity instanceof Projectile)
        {
            //Player arrows.
            if (((Projectile) entity).getShooter() instanceof Player)
            {
                return (Player) ((Projectile) entity).getShooter();
            //Projectiles shot by a player's mob.
            } else if (((Projectile) entity).getShooter() instanceof Creature)
            {
                return getMobOwner((Creature) ((Projectile) entity).getShooter());
            }
            //Dispensers.
            return null;
        //Damaging indirectly with a Mob that's tagged as an extension of that Player.
        } else if (entity instanceof Creature)
        {
            return getMobOwner((Creature) entity);
        }
        
        return null;
    }
    
    public static String getDisplayName(String playerName)
    {
        // An online player gives their display name; otherwise the name Bukkit holds for the
        // offline player is returned.
        String targetDisplayName = null;
        Player targetPlayer = Bukkit.getPlayer(playerName);
        if (targetPlayer != null)
        {
            targetDisplayName = targetPlayer.getDisplayName();
        } else 
        {
            targetDisplayName = Bukkit.getOfflinePlayer(playerName).getName();
        }
        return targetDisplayName;
    }
}
