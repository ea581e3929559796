/*
 * Applies team rules to player combat and settles a player's death. The damage handlers drop
 * fireball hits from anyone but the player who shot the fireball, and block hits between teammates
 * while friendly fire is off. Allowed hits are recorded as attackers of the victim when rewards
 * are enabled. On death, a dead flag ensures rewards, stats, a killer message and an optional
 * broadcast run once before the victim's attackers and supporters are cleared; respawn clears the
 * flag. Worlds listed under disabled-worlds skip every handler.
 */
package us.fenlelor.NHTeams.Listeners;

import com.connorlinfoot.actionbarapi.ActionBarAPI;

import java.util.List;
import java.util.Random;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerRespawnEvent;

import us.fenlelor.HeavenLib.Managers.ChatManager;
import us.fenlelor.HeavenLib.Managers.ConfigManager;
import us.fenlelor.HeavenLib.Managers.DependencyManager;
import us.fenlelor.HeavenLib.Managers.LocaleManager;
import us.fenlelor.NHTeams.Managers.EconManager;
import us.fenlelor.NHTeams.Managers.PlayerManager;
import us.fenlelor.NHTeams.Managers.RankManager;
import us.fenlelor.NHTeams.Managers.TeamManager;
import us.fenlelor.NHTeams.NHTeams;
import us.fenlelor.NHTeams.Players.NHPlayer;
import us.fenlelor.NHTeams.Teams.NHTeam;

/**
 * Reward players and their supporters, reward teams.
 */
public class PVPListener implements Listener
{
	/**
	 * These managers are read once, when the class is first initialised, so NHTeams must have
	 * created them by then; a manager replaced later is not seen here.
	 */
	private static ConfigManager config = NHTeams.getConfigManager();
	private static LocaleManager locale = NHTeams.getLocaleManager();
	private static DependencyManager dependancy = NHTeams.getDependencyManager();
	private static final String ACTION_BAR_API = "ActionBarAPI";
	
	/**
	 * Cancel damage to fireballs unless dealt by the player who shot them.
	 * 
	 * @param event The fireball deflection event.
	 */
	@EventHandler
	public void onFireballDeflect(EntityDamageByEntityEvent event)
	{
        String worldName = event.getEntity().getWorld().getName();
        if (event.isCancelled() || config.getStringList("disabled-worlds").contains(worldName))
        {
            return;
        }
        
	    Entity defendingEntity = event.getEntity();
        Entity attackingEntity = event.getDamager();
        
		if (defendingEntity instanceof Fireball)
		{
			Fireball fireball = (Fireball)defendingEntity;
			// Example: a ghast's fireball, or one shot by player A and hit by player B, is
			// cancelled; only A's own hit goes through.
			if (!(fireball.getShooter() instanceof Player) || !fireball.getShooter().equals(attackingEntity))
			{
				event.setCancelled(true);
			}
		}
	}
	
	/**
	 * Player vs Player damage event.
	 * 
	 * @param event The event from Bukkit's API.
	 */
	@EventHandler
	public void onPlayerVersusPlayer(EntityDamageByEntityEvent event)
	{	
	    String worldName = event.getEntity().getWorld().getName();
        if (event.isCancelled() || config.getStringList("disabled-worlds").contains(worldName))
        {
            return;
        }
        
        Entity defendingEntity = event.getEntity();
        Entity attackingEntity = event.getDamager();
        
		if (defendingEntity instanceof Player)
		{
			NHPlayer defendingPlayer = PlayerManager.getNHPlayer((Player)defendingEntity);
			NHPlayer attackingPlayer = PlayerManager.getNHPlayer(PlayerManager.getAttackingPlayer(attackingEntity));
            if (attackingPlayer != null)
			{
			    // Whenever the damager resolves to the defending player themselves, the hit is
			    // cancelled.
			    if (attackingPlayer.equals(defendingPlayer))
			    {
			        event.setCancelled(true);
			    }
				else
				{
	                NHTeam defendingTeam = TeamManager.getTeam(defendingPlayer);
	                NHTeam attackingTeam = TeamManager.getTeam(attackingPlayer);
	                // Damage is allowed if the attacker has no team, the attacker's team allows
	                // friendly fire, or the defender is on another team or none; only same-team
	                // hits with friendly fire off reach the else branch and are cancelled.
	                if (attackingTeam == null || attackingTeam.isFriendlyFire() || !attackingTeam.equals(defendingTeam))
	                {
	                    if (config.getBoolean("enable-rewards"))
	                    {
	                    	// Uses the final damage after armour and other modifiers, so the
	                    	// recorded amount is what the defender actually took.
	                    	defendingPlayer.addAttacker(attackingPlayer, event.getFinalDamage());                	
	                    }
	                }
	                else
	                {
	                    event.setCancelled(true);
	                }
				}
			}
		}
	}
	
	/**
	 * Distribute rewards and stats upon a player's death.
	 * 
	 * @param event Player death event.
	 */
	@EventHandler
	public void onPlayerDeath(PlayerDeathEvent event)
	{
        String worldName = event.getEntity().getWorld().getName();
        if (config.getStringList("disabled-worlds").contains(worldName))
        {
            return;
        }
		
        NHPlayer victim = PlayerManager.getNHPlayer(event.getEntity());
        // The dead flag makes this block run once per life; it is set below and cleared only on
        // respawn.
        if (!victim.isDead())
        {
			EconManager.distributeRewards(victim);
			RankManager.distributeStats(victim);
			
	        NHPlayer killer = victim.getLastAttacker();
	        // The killer message and broadcast only follow deaths with a recorded last attacker.
	        if (killer != null)
	        {
		        String killerName = killer.getPlayer().getDisplayName();
		        String victimMessage = locale.getMessage("pvp-prefix");
		        victimMessage += locale.getMessage("pvp.victim")
		        		.replace("{killer}", killerName);
		        victim.getPlayer().sendMessage(victimMessage);
		        
		        /*
    			 * Schedule a death message to everyone.
    			 */
    			if (dependancy.hasPlugin(ACTION_BAR_API) 
    					&& config.getBoolean("death-messages-enabled") == true)
    			{	
    				// The broadcast is reached only with both the ActionBarAPI plugin present and
    				// death-messages-enabled set.
    				List<String> deathMessages = locale.getMessageList("death-messages");
    				// An empty list is skipped because Random.nextInt(0) throws; with three
    				// messages, slot is 0, 1 or 2.
    				if (!deathMessages.isEmpty())
    				{
    					int slot = new Random().nextInt(deathMessages.size());
    					String deathMessage = ChatManager.format(deathMessages.get(slot));
    					int duration = config.getInt("death-message-duration");
    					ActionBarAPI.sendActionBarToAllPlayers(deathMessage, duration);
    				}
    			}
	        }
	        	        
			// Flagging and resetting come after the rewards, stats and killer lookup, so those run
			// against what was collected during this life.
			victim.setDead(true);
			victim.resetSupporters();
	        victim.resetAttackers();
		}
	}
	
	/**
	 * Mark the player as alive again upon respawn.
	 * 
	 * @param event Player respawn event.
	 */
	@EventHandler
	public void onPlayerRespawn(PlayerRespawnEvent event)
	{
        String worldName = event.getPlayer().getWorld().getName();
        if (config.getStringList("disabled-worlds").contains(worldName))
        {
            return;
        }
        // Clears the flag so the player's next death pays out again.
        PlayerManager.getNHPlayer(event.getPlayer()).setDead(false);
	}
}
