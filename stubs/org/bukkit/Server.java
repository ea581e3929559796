package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.CommandExecutor;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

/**
 * Stand-in for the Minecraft server: its worlds, the players online and every player who ever
 * joined (kept in usercache.yml), the creatures and fireballs spawned, the plug-in manager, the
 * scheduler, the services and the scoreboards. It loads the plug-in named by plugin.yml on the
 * class path, its data folder under plugins/. What players are told and the log go to one stream.
 */
public class Server
{
    private final File folder;
    private final PrintStream out;
    private final Logger logger = Logger.getAnonymousLogger();
    private final PluginManager pluginManager = new PluginManager(this);
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final ServicesManager servicesManager = new ServicesManager();
    private final ScoreboardManager scoreboardManager = new ScoreboardManager();
    private final Map<String, World> worlds = new HashMap<>();
    private final Map<UUID, Player> online = new LinkedHashMap<>();
    private final Map<UUID, String> names = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final YamlConfiguration usercache;
    private JavaPlugin plugin;

    public Server(File folder, PrintStream out)
    {
        this.folder = folder;
        this.out = out;
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler()
        {
            @Override
            public void publish(LogRecord record)
            {
                Throwable thrown = record.getThrown();
                tell("[" + record.getLevel() + "] " + record.getMessage() + (thrown == null ? ""
                        : ": " + thrown + (thrown.getStackTrace().length > 0 ? " at " + thrown.getStackTrace()[0] : "")));
            }

            @Override
            public void flush()
            {
            }

            @Override
            public void close()
            {
            }
        });
        usercache = YamlConfiguration.loadConfiguration(new File(folder, "usercache.yml"));
        for (String name : usercache.getStringList("players"))
        {
            names.put(Player.offlineId(name), name);
        }
    }

    /**
     * Prints a line, without its colour codes.
     */
    public void tell(String line)
    {
        out.println(line.replaceAll("\u00a7.", ""));
    }

    /**
     * Makes the plug-in that plugin.yml names, and enables it.
     */
    public JavaPlugin loadPlugin() throws ReflectiveOperationException, IOException
    {
        YamlConfiguration description = new YamlConfiguration();
        description.load(new InputStreamReader(getClass().getClassLoader().getResourceAsStream("plugin.yml"),
                StandardCharsets.UTF_8));
        String name = description.getString("name");
        plugin = (JavaPlugin) Class.forName(description.getString("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(folder, "plugins/" + name));
        logger.info("Enabling " + name + " v" + description.getString("version"));
        pluginManager.enablePlugin(plugin);
        return plugin;
    }

    /**
     * Runs a command typed by a player: an unknown command or one of a disabled plug-in is refused,
     * and a false return shows the command's usage.
     */
    public void dispatchCommand(Player sender, String line)
    {
        String[] words = line.trim().split("\\s+");
        PluginCommand command = plugin == null ? null : plugin.getCommand(words[0].toLowerCase());
        // A disabled plug-in's command is answered as unknown here, where Bukkit's PluginCommand
        // throws a CommandException that the server reports as an internal error; no permission
        // set in plugin.yml is checked either.
        if (command == null || !command.getPlugin().isEnabled())
        {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return;
        }
        CommandExecutor executor = command.getExecutor();
        try
        {
            if (executor == null || !executor.onCommand(sender, command, words[0],
                    Arrays.copyOfRange(words, 1, words.length)))
            {
                sender.sendMessage(command.getUsage().replace("<command>", words[0]));
            }
        }
        catch (RuntimeException ex)
        {
            logger.log(Level.SEVERE, "Unhandled exception executing command '" + line + "'", ex);
            sender.sendMessage("An internal error occurred while attempting to perform this command");
        }
    }

    public Player join(String name)
    {
        Player player = new Player(name, getWorld("world"));
        online.put(player.getUniqueId(), player);
        if (names.put(player.getUniqueId(), name) == null)
        {
            List<String> known = new ArrayList<>(names.values());
            usercache.set("players", known);
            try
            {
                usercache.save(new File(folder, "usercache.yml"));
            }
            catch (IOException ex)
            {
                logger.log(Level.WARNING, "Could not save the user cache", ex);
            }
        }
        return player;
    }

    public void quit(Player player)
    {
        online.remove(player.getUniqueId());
    }

    public World getWorld(String name)
    {
        // An unknown world is created on request here; Bukkit's getWorld gives null instead.
        return worlds.computeIfAbsent(name, World::new);
    }

    public void spawn(Entity entity)
    {
        entities.add(entity);
    }

    public void remove(Entity entity)
    {
        entities.remove(entity);
    }

    /**
     * An online player by name, or else a spawned entity by its custom name; null if neither.
     */
    public Entity getEntity(String name)
    {
        Player player = getPlayer(name);
        if (player != null)
        {
            return player;
        }
        for (Entity entity : entities)
        {
            if (name.equals(entity.getCustomName()))
            {
                return entity;
            }
        }
        return null;
    }

    /**
     * The players and entities in the same world; this stand-in has no positions within a world.
     */
    public List<Entity> getNearbyEntities(Entity centre)
    {
        List<Entity> nearby = new ArrayList<>(online.values());
        nearby.addAll(entities);
        nearby.removeIf(entity -> entity.equals(centre) || entity.getWorld() != centre.getWorld());
        return nearby;
    }

    public Player getPlayer(String name)
    {
        // Only a whole name, ignoring case, matches; Bukkit's getPlayer(String) also accepts the
        // start of a name and picks the closest online match.
        for (Player player : online.values())
        {
            if (player.getName().equalsIgnoreCase(name))
            {
                return player;
            }
        }
        return null;
    }

    public Player getPlayer(UUID id)
    {
        return online.get(id);
    }

    public OfflinePlayer getOfflinePlayer(String name)
    {
        Player player = getPlayer(name);
        if (player != null)
        {
            return player;
        }
        UUID id = Player.offlineId(name);
        return offline(id, names.containsKey(id) ? names.get(id) : name);
    }

    /**
     * The name is null for a player who never joined.
     */
    public OfflinePlayer getOfflinePlayer(UUID id)
    {
        return online.containsKey(id) ? online.get(id) : offline(id, names.get(id));
    }

    private static OfflinePlayer offline(UUID id, String name)
    {
        return new OfflinePlayer()
        {
            @Override
            public String getName()
            {
                return name;
            }

            @Override
            public UUID getUniqueId()
            {
                return id;
            }
        };
    }

    public Collection<Player> getOnlinePlayers()
    {
        // A copy taken at the call; Bukkit gives an unmodifiable view of the online players.
        return new ArrayList<>(online.values());
    }

    public Logger getLogger()
    {
        return logger;
    }

    public PluginManager getPluginManager()
    {
        return pluginManager;
    }

    public BukkitScheduler getScheduler()
    {
        return scheduler;
    }

    public ServicesManager getServicesManager()
    {
        return servicesManager;
    }

    public ScoreboardManager getScoreboardManager()
    {
        return scoreboardManager;
    }
}
