/*
 * Reports whether a plugin with the given name is enabled on the server, using the plugin instance
 * that Manager keeps.
 */
package us.fenlelor.HeavenLib.Managers;

import org.bukkit.plugin.java.JavaPlugin;

import us.fenlelor.HeavenLib.BaseManagers.Manager;

public class DependencyManager extends Manager 
{
	public DependencyManager(JavaPlugin instance)
	{
		super(instance);
	}
	
	public boolean hasPlugin(String pluginName)
	{
		return instance.getServer().getPluginManager().isPluginEnabled(pluginName);
	}
}
