package us.fenlelor.NHTeams.Listeners;

import com.nisovin.magicspells.events.SpellTargetEvent;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

import us.fenlelor.HeavenLib.Managers.ConfigManager;
import us.fenlelor.NHTeams.Managers.PlayerManager;
import us.fenlelor.NHTeams.Managers.TeamManager;
import us.fenlelor.NHTeams.NHTeams;
import us.fenlelor.NHTeams.Players.NHPlayer;
import us.fenlelor.NHTeams.Teams.NHTeam;

/**
 * Prevent teammates from hurting each other unless friendly-fire is enabled.
 */
public class SpellListener implements Listener
{
	private ConfigManager config = NHTeams.getConfigManager();
	
	/**
	 * Cancel harmful spells on teammates while friendly-fire is off, and
	 * beneficial spells on non-teammates while friendly-fire is off.
	 * 
	 * @param event The spell target event called from MagicSpells API.
	 */
	@EventHandler
	public void onSpellTarget(SpellTargetEvent event)
	{
        String worldName = event.getCaster().getWorld().getName();
        if (config.getStringList("disabled-worlds").contains(worldName))
        {
            return;
        }
        
		boolean beneficial = event.getSpell().isBeneficial();
		NHPlayer caster = PlayerManager.getNHPlayer(event.getCaster());
        LivingEntity targetEntity = event.getTarget();
        NHPlayer target = null;
		// Spells involving non-players on either side are not filtered.
		if (caster == null)
		{
			return;
		}
		else
		{
		    target = PlayerManager.getNHPlayer(PlayerManager.getAttackingPlayer(targetEntity));
			if (target == null)
			{
				return;
			}
		}
		
		NHTeam casterTeam = TeamManager.getTeam(caster);
		NHTeam targetTeam = TeamManager.getTeam(target);
		
		/*
		 * Caster is not in a team, everything is fair game.
		 */
		if (casterTeam == null)
		{
			return;
		}
		
		if (beneficial)
		{
			// Teams are compared by reference here, not with equals as in the other listeners.
			if (casterTeam == targetTeam)
			{
				// Healing a teammate records the caster as a supporter to share that target's kill
				// rewards.
				target.addSupporter(caster);
				return;
			}
			else if (!casterTeam.isFriendlyFire())
			{
				// With friendly fire off, beneficial spells may not be cast on players outside the
				// caster's team.
				event.setCancelled(true);
				return;
			}
		}
		else
		{
			// Harmful spells on teammates are blocked only while friendly fire is off.
			if (casterTeam == targetTeam && !casterTeam.isFriendlyFire())
			{
				event.setCancelled(true);
				return;
			}
		}
	}
}
