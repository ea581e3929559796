/*
 * Gives each object its own YAML file in one subfolder. saveToFile and loadFromFile wrap the
 * subclass's storeData and loadData with the file handling and error logging.
 */
package us.fenlelor.HeavenLib.BaseManagers;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Keeps one YAML file per object in a folder of the data folder; subclasses say what is stored.
 */
public abstract class DataManager extends Manager
{
	private File folder;
	
	public DataManager(JavaPlugin instance, String folderName)
	{
		super(instance);
		folder = new File(instance.getDataFolder(), folderName);
		// mkdirs does nothing when the folder is already there.
		folder.mkdirs();
	}
	
	public File getFile(String name)
	{
		return new File(folder, name + ".yml");
	}
	
	public File[] listFiles()
	{
		return folder.listFiles((dir, name) -> name.endsWith(".yml"));
	}
	
	public void saveToFile(Object object, String name)
	{
		// A fresh configuration is used for each save, so keys that storeData does not write this
		// time are dropped from the file.
		YamlConfiguration data = new YamlConfiguration();
		try
		{
			storeData(object, data);
			data.save(getFile(name));
		}
		catch (IOException ex)
		{
			Bukkit.getLogger().log(Level.SEVERE, "Could not save " + name, ex);
		}
	}
	
	/**
	 * Returns null when the stored object cannot be loaded.
	 */
	public Object loadFromFile(File file)
	{
		try
		{
			// loadConfiguration declares no checked exception, so any IOException caught here
			// comes from loadData.
			return loadData(YamlConfiguration.loadConfiguration(file));
		}
		catch (IOException ex)
		{
			Bukkit.getLogger().log(Level.SEVERE, "Could not load " + file.getName(), ex);
			return null;
		}
	}
	
	protected abstract void storeData(Object object, YamlConfiguration data) throws IOException;
	
	protected abstract Object loadData(YamlConfiguration data) throws IOException;
}
