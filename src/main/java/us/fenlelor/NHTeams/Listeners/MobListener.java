/*
 * Enforces team rules for mobs that PlayerManager reports as owned by a player, and makes those
 * mobs fight for their owner. Damage to an owned mob, and a mob's choice of target, are cancelled
 * when the other side is the owner or a teammate while that team has friendly fire off. A separate
 * monitor-priority handler sees damage after other handlers have cancelled what they cancel, and
 * points nearby owned mobs at whoever fights their owner. Entities are resolved to players through
 * PlayerManager.getAttackingPlayer and to teams through TeamManager.
 */
package us.fenlelor.NHTeams.Listeners;

import org.bukkit.entity.Creature;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityTargetEvent;

import us.fenlelor.NHTeams.Managers.PlayerManager;
import us.fenlelor.NHTeams.Managers.TeamManager;
import us.fenlelor.NHTeams.Players.NHPlayer;
import us.fenlelor.NHTeams.Teams.NHTeam;

/**
 * Prevent NHPlayer mobs from attacking their allies.
 */
public class MobListener implements Listener 
{
	/**
	 * Half-size of the search box passed to getNearbyEntities on each axis, so owned mobs up to 32
	 * blocks away along x, y and z are called in.
	 */
	private final double RANGE = 32;
	
    /**
     * Prevent owners and their allies from damaging mobs owned by NHPlayers.
     * 
     * @param event The event that was called by Bukkit's API.
     */
    @EventHandler
    public void onMobDamaged(EntityDamageByEntityEvent event)
    {
        // Damage already cancelled by an earlier handler needs no further checks.
        if (event.isCancelled())
        {
            return;
        }
        
        Entity defendingEntity = event.getEntity();
        Entity attackingEntity = event.getDamager();
        Player defendOwner;
        NHPlayer defender = null;
        NHPlayer attacker = null;
        if (defendingEntity instanceof Creature)
        {
            defendOwner = PlayerManager.getMobOwner((Creature) defendingEntity);
            if (defendOwner != null)
            {
                defender = PlayerManager.getNHPlayer(defendOwner);
                attacker = PlayerManager.getNHPlayer(PlayerManager.getAttackingPlayer(attackingEntity));
            }
            else
            {
                // Mobs with no owner are left to normal combat.
                return;
            }
            
            if (attacker != null)
            {
                NHTeam defendingTeam = TeamManager.getTeam(defender);
                NHTeam attackingTeam = TeamManager.getTeam(attacker);
                // Example: an owner hitting their own mob is always cancelled; a teammate hitting
                // it is cancelled only while the team has friendly fire off; a player with no team
                // or on another team deals damage normally. The null check keeps a teamless owner
                // from matching a teamless attacker.
                if (defender.equals(attacker) || 
                   (defendingTeam != null && 
                    defendingTeam.equals(attackingTeam) &&
                   !defendingTeam.isFriendlyFire()))
                {
                    event.setCancelled(true);
                }
            }
        }
    }
    
    /**
     * Makes owned mobs within range join their owner's fights, both in defence and in attack. It
     * runs last, once the protection handlers have cancelled what they cancel.
     */
    @EventHandler(priority = EventPriority.MONITOR)
    public void onMobOwnerCombat(EntityDamageByEntityEvent event)
    {
    	// Cancelled hits call no mobs, so blocked friendly fire does not start fights.
    	if (event.isCancelled())
    	{
    		return;
    	}
    	
    	Entity defendingEntity = event.getEntity();
    	Entity attackingEntity = event.getDamager();
    	/*
    	 * If the player is attacked, tell mobs to attack target.
    	 */

    	if (defendingEntity instanceof Player)
    	{
    		Player defendingPlayer = (Player)defendingEntity;
    		// Only mobs whose owner is the player being hit react; a projectile sends them after
    		// its living shooter, and any other non-living damager is ignored.
    		for (Entity entity : defendingPlayer.getNearbyEntities(RANGE, RANGE, RANGE))
    		{
                if (entity instanceof Creature)
                {
                	Creature mob = (Creature)entity;
                	Player mobOwner = PlayerManager.getMobOwner(mob);
                	if (defendingPlayer.equals(mobOwner))
        			{
        				if (attackingEntity instanceof LivingEntity)
                        {
                        	mob.setTarget(((LivingEntity)attackingEntity));
                        }
                        else if (attackingEntity instanceof Projectile &&
                        		((Projectile)attackingEntity).getShooter() instanceof LivingEntity)
                        {
                        	mob.setTarget(((LivingEntity)((Projectile)attackingEntity).getShooter()));
                        }
        			}
                }
    		}
    	}
    	
    	// A player hitting directly or by projectile sets their own nearby mobs on the target; if
    	// both sides are players, both players' mobs are turned on each other in the same event.
    	if (attackingEntity instanceof Player || (attackingEntity instanceof Projectile &&
    			((Projectile)attackingEntity).getShooter() instanceof Player))
    	{
	    	/*
	    	 * If the player is attacking, tell mobs to attack target.
	    	 */
	    	Player attackingPlayer = PlayerManager.getAttackingPlayer(attackingEntity);
	    	for (Entity entity : attackingPlayer.getNearbyEntities(RANGE, RANGE, RANGE))
	    	{
	    		if (entity instanceof Creature)
	    		{
	    	    	Creature mob = (Creature)entity;
	    	    	Player mobOwner = PlayerManager.getMobOwner(mob);
	    			if (attackingPlayer.equals(mobOwner))
	    			{
	    				// Only a living defender can become a mob's target.
	    				if (defendingEntity instanceof LivingEntity)
	    		    	{
	    		    		mob.setTarget((LivingEntity)defendingEntity);
	    		    	}
	    			}
	    		}
	    	}
    	}
    }
    
    /**
     * Prevent mobs owned by NHPlayers from targeting their allies or owner.
     * 
     * @param event The event that was called by Bukkit's API.
     */
    @EventHandler
    public void onMobTarget(EntityTargetEvent event)
    {
        Entity entity = event.getEntity();
        Entity targetEntity = event.getTarget();
        
        if (entity instanceof Creature)
        {
            // Mobs with no NHPlayer owner keep their chosen target.
            NHPlayer defendOwner = PlayerManager.getNHPlayer(PlayerManager.getMobOwner((Creature)entity));
            if (defendOwner != null)
            {
                NHPlayer target = PlayerManager.getNHPlayer(PlayerManager.getAttackingPlayer(targetEntity));
                if (target != null)
                {
                    NHTeam defendingTeam = TeamManager.getTeam(defendOwner);
                    NHTeam targetTeam = TeamManager.getTeam(target);
                    // Same rule as onMobDamaged: a mob never targets its owner, and targets a
                    // teammate only when the owner's team allows friendly fire.
                    if (defendOwner.equals(target) || 
                       (defendingTeam != null && 
                        defendingTeam.equals(targetTeam) &&
                       !defendingTeam.isFriendlyFire()))
                    {
                        event.setCancelled(true);
                    }
                }
            }
        }
    }
}
