package us.fenlelor.HeavenLib.Managers;

import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

import us.fenlelor.HeavenLib.BaseManagers.Manager;

/**
 * Messages read from locale.yml in the data folder.
 */
public class LocaleManager extends Manager
{
	private YamlConfiguration locale;
	
	public LocaleManager(JavaPlugin instance)
	{
		super(instance);
		// Read only once; no method here reads locale.yml again.
		locale = YamlConfiguration.loadConfiguration(getDataFile("locale.yml"));
	}
	
	/**
	 * The message with its colour codes formatted; a missing key gives the key itself.
	 */
	public String getMessage(String key)
	{
		String message = locale.getString(key);
		// A missing key such as "no-team" is shown as "no-team".
		return ChatManager.format(message != null ? message : key);
	}
	
	public List<String> getMessageList(String key)
	{
		// A missing key gives an empty list, and its colour codes are not formatted.
		return locale.getStringList(key);
	}
}
