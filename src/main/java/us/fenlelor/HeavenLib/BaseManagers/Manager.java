package us.fenlelor.HeavenLib.BaseManagers;

import java.io.File;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Base for managers that need the owning plugin; subclasses reach the server through the stored
 * instance.
 */
public abstract class Manager 
{
	protected JavaPlugin instance;
	
	public Manager(JavaPlugin instance)
	{
		this.instance = instance;
	}
	
	/**
	 * A file in the data folder, written there from the jar the first time.
	 */
	protected File getDataFile(String name)
	{
		File file = new File(instance.getDataFolder(), name);
		if (!file.exists())
		{
			instance.saveResource(name, false);
		}
		return file;
	}
}
