/*
 * Guards players' inventories and records kits. Clicks on armour and crafting slots are cancelled
 * for anyone lacking the msteams.bypass.click permission. Whenever a kit event fires, the player's
 * current inventory contents are handed to BoardManager as that player's kit.
 */
package us.fenlelor.NHTeams.Listeners;

import com.faris.kingkits.api.event.PlayerKitEvent;

import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;

import us.fenlelor.NHTeams.Managers.BoardManager;
import us.fenlelor.NHTeams.Managers.PlayerManager;

/**
 * Prevent player inventory editing.
 */
public class InventoryListener implements Listener
{
    /**
     * Don't allow clicking inventory unless bypass is enabled.
     * 
     * @param event The inventory click event called by Bukkit's API.
     */
    @EventHandler (priority = EventPriority.NORMAL)
    public void onClick(InventoryClickEvent event)
    {
        /*
         * Do not allow click unless has bypass permission
         */
        HumanEntity entity = event.getWhoClicked();
        // Only the two slot types below are blocked; every other slot stays clickable even without
        // the permission.
        if (!entity.hasPermission("msteams.bypass.click"))
        {
            if (event.getSlotType().equals(InventoryType.SlotType.ARMOR))
            {
                event.setCancelled(true);
            }
            else if (event.getSlotType().equals(InventoryType.SlotType.CRAFTING))
            {
                event.setCancelled(true);
            }
        }
        
    }
    
    @EventHandler
    public void onKitChangeEvent(PlayerKitEvent event){
    	
    	Player player = event.getPlayer().getBukkitPlayer();
    	
    	// The contents are taken at the moment this handler runs and stored against the player's
    	// NHPlayer.
    	BoardManager.setKit(PlayerManager.getNHPlayer(player), player.getInventory().getContents());
    	
    	player.setHealth(player.getHealth());
    	
    	
    }
}
