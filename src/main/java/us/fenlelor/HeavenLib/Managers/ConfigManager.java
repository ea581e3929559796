package us.fenlelor.HeavenLib.Managers;

import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

import us.fenlelor.HeavenLib.BaseManagers.Manager;

/**
 * Settings read from config.yml in the data folder.
 */
public class ConfigManager extends Manager
{
	private YamlConfiguration config;
	
	public ConfigManager(JavaPlugin instance)
	{
		super(instance);
		// Loaded here so the getters never see a null config.
		reloadFiles();
	}
	
	/**
	 * Reads config.yml again, so edits made while the server runs take effect.
	 */
	public void reloadFiles()
	{
		// A missing file or path gives 0, false, null or an empty list from the getters.
		config = YamlConfiguration.loadConfiguration(getDataFile("config.yml"));
	}
	
	public int getInt(String path)
	{
		return config.getInt(path);
	}
	
	public boolean getBoolean(String path)
	{
		return config.getBoolean(path);
	}
	
	public String getString(String path)
	{
		return config.getString(path);
	}
	
	public List<String> getStringList(String path)
	{
		return config.getStringList(path);
	}
}
