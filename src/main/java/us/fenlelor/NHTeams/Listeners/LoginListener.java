package us.fenlelor.NHTeams.Listeners;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;

import us.fenlelor.NHTeams.Managers.BoardManager;
import us.fenlelor.NHTeams.Managers.PlayerManager;

/**
 * Add NHPlayer's upon login and remove them upon logout.
 */
public class LoginListener implements Listener 
{
    /**
     * Add the NHPlayer for the logging in player.
     * 
     * @param event The login event called by Bukkit's API.
     */
    @EventHandler(priority = EventPriority.MONITOR)
    public void onPlayerLogin(PlayerLoginEvent event)
    {
        // Each player let in gets an NHPlayer on login so later lookups find one; a refused login
        // is followed by no quit that would remove it.
        if (event.getResult() == PlayerLoginEvent.Result.ALLOWED)
        {
            PlayerManager.addNHPlayer(event.getPlayer());
        }
    }
    
    /**
     * Remove the player and their scoreboard.
     * 
     * @param event The quit event called by Bukkit's API.
     */
    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event)
    {
        // Both the player data and the scoreboard are dropped so nothing lingers after quitting.
        BoardManager.removeScoreboard(PlayerManager.getNHPlayer(event.getPlayer()));
        PlayerManager.removeNHPlayer(event.getPlayer());
    }
}
