package us.fenlelor.HeavenLib.BaseManagers;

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
}
