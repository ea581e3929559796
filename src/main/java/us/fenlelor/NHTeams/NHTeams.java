/*
 * Serves as the plugin entry point. On enable it builds the shared managers and stops if
 * MagicSpells is not enabled. Otherwise it loads players, teams, economy, ranks and scoreboards,
 * then registers the listeners and the /team executor. The plugin and its managers are held in
 * static fields, so other classes such as TeamCommand reach them through the static getters. On
 * disable, teams are saved before they are removed from memory, and all of the plugin's listeners
 * are unregistered.
 */
package us.fenlelor.NHTeams;

import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.event.HandlerList;
import org.bukkit.plugin.java.JavaPlugin;

import us.fenlelor.HeavenLib.Managers.ChatManager;
import us.fenlelor.HeavenLib.Managers.ConfigManager;
import us.fenlelor.HeavenLib.Managers.DependencyManager;
import us.fenlelor.HeavenLib.Managers.LocaleManager;
import us.fenlelor.NHTeams.Commands.TeamCommand;
import us.fenlelor.NHTeams.Listeners.InventoryListener;
import us.fenlelor.NHTeams.Listeners.LoginListener;
import us.fenlelor.NHTeams.Listeners.MobListener;
import us.fenlelor.NHTeams.Listeners.PVPListener;
import us.fenlelor.NHTeams.Listeners.SpellListener;
import us.fenlelor.NHTeams.Managers.BoardManager;
import us.fenlelor.NHTeams.Managers.EconManager;
import us.fenlelor.NHTeams.Managers.PlayerManager;
import us.fenlelor.NHTeams.Managers.RankManager;
import us.fenlelor.NHTeams.Managers.TeamManager;

public class NHTeams extends JavaPlugin
{
	/**
	 * These static fields are assigned in onEnable, so the getters return null before it runs.
	 */
	private static NHTeams instance;
	private static DependencyManager dependancy;
	private static ConfigManager config;
	private static ChatManager chat;
	private static LocaleManager locale;
	
	public void onEnable()
	{
		instance = this;
		
		if (!getDataFolder().exists())
		{
			getDataFolder().mkdir();
		}
		
		// The managers are built before the dependency check because the failure message is read
		// from LocaleManager.
		dependancy = new DependencyManager(this);
		config = new ConfigManager(this);
		chat = new ChatManager(this);
		locale = new LocaleManager(this);
		
		if (!dependancy.hasPlugin("MagicSpells"))
		{
			Bukkit.getLogger().log(Level.SEVERE, locale.getMessage("chat-prefix") 
					+ locale.getMessage("errors.dependancy.magic-spells"));
			
			// Disabling and returning here means no team data is loaded and no listener or command
			// is registered.
			Bukkit.getPluginManager().disablePlugin(this);
			return;
		}
		
		PlayerManager.initializePlayers();
		TeamManager.initializeTeams();
		EconManager.initializeEconomy();
		RankManager.sortRanks();
		BoardManager.initializeScoreBoards();
		
		Bukkit.getServer().getPluginManager().registerEvents(new LoginListener(), this);
		Bukkit.getServer().getPluginManager().registerEvents(new MobListener(), this);
		Bukkit.getServer().getPluginManager().registerEvents(new PVPListener(), this);
		Bukkit.getServer().getPluginManager().registerEvents(new SpellListener(), this);
		Bukkit.getServer().getPluginManager().registerEvents(new InventoryListener(), this);
		
		// TeamCommand is created last because its field initializers read the static managers
		// assigned above.
		getCommand("team").setExecutor(new TeamCommand());
	}
	
	public void onDisable()
	{
		// Saving runs before removeAllTeams, so the in-memory teams are written out before they
		// are cleared.
		TeamManager.saveAllTeams();
		TeamManager.removeAllTeams();
		HandlerList.unregisterAll(this);
	}
	
	public static NHTeams getInstance()
	{
		return instance;
	}
	
	public static DependencyManager getDependencyManager()
	{
		return dependancy;
	}
	
	public static ConfigManager getConfigManager()
	{
		return config;
	}
	
	public static ChatManager getChatManager()
	{
		return chat;
	}
	
	public static LocaleManager getLocaleManager()
	{
		return locale;
	}
}
