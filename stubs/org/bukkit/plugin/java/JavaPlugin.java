package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Stand-in for Bukkit's JavaPlugin: the server makes it from plugin.yml's main class and gives it
 * its name, data folder and the commands that plugin.yml declares.
 */
public class JavaPlugin
{
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private Server server;
    private String name;
    private File dataFolder;
    private boolean enabled;

    public void init(Server server, YamlConfiguration description, File dataFolder)
    {
        this.server = server;
        this.name = description.getString("name");
        this.dataFolder = dataFolder;
        Object declared = description.get("commands");
        if (declared instanceof Map)
        {
            for (Object command : ((Map<?, ?>) declared).keySet())
            {
                String usage = description.getString("commands." + command + ".usage");
                commands.put(command.toString(), new PluginCommand(command.toString(), usage == null ? "" : usage, this));
            }
        }
    }

    public void onEnable()
    {
    }

    public void onDisable()
    {
    }

    public String getName()
    {
        return name;
    }

    public Server getServer()
    {
        return server;
    }

    public File getDataFolder()
    {
        return dataFolder;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean enabled)
    {
        // Only the flag changes; Bukkit's setEnabled also calls onEnable or onDisable.
        this.enabled = enabled;
    }

    /**
     * Null for a command that plugin.yml does not declare.
     */
    public PluginCommand getCommand(String name)
    {
        return commands.get(name);
    }

    /**
     * Copies a file of the jar into the data folder, unless it is there already and replace is false.
     */
    public void saveResource(String resourcePath, boolean replace)
    {
        File file = new File(dataFolder, resourcePath);
        // Returns silently; Bukkit logs a warning when the file exists and replace is false.
        if (file.exists() && !replace)
        {
            return;
        }
        try (InputStream in = getClass().getClassLoader().getResourceAsStream(resourcePath))
        {
            if (in == null)
            {
                throw new IllegalArgumentException("The embedded resource '" + resourcePath + "' cannot be found");
            }
            file.getParentFile().mkdirs();
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        catch (IOException ex)
        {
            server.getLogger().log(Level.SEVERE, "Could not save " + resourcePath, ex);
        }
    }
}
