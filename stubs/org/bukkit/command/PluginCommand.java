package org.bukkit.command;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for a command that a plug-in declares in plugin.yml, run by the executor it is given.
 */
public class PluginCommand extends Command
{
    private final JavaPlugin plugin;
    /**
     * Null; Bukkit defaults to the plug-in.
     */
    private CommandExecutor executor;

    public PluginCommand(String name, String usage, JavaPlugin plugin)
    {
        super(name, usage);
        this.plugin = plugin;
    }

    public JavaPlugin getPlugin()
    {
        return plugin;
    }

    public CommandExecutor getExecutor()
    {
        return executor;
    }

    public void setExecutor(CommandExecutor executor)
    {
        this.executor = executor;
    }
}
