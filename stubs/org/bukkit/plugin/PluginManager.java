package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;

import org.bukkit.Server;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for Bukkit's plug-in manager: which plug-ins are enabled, enabling and disabling them,
 * and the listeners' @EventHandler methods, called by priority with the events they take.
 */
public class PluginManager
{
    private final Server server;
    private final Set<String> enabled = new HashSet<>();
    private final List<RegisteredHandler> handlers = new ArrayList<>();

    public PluginManager(Server server)
    {
        this.server = server;
    }

    /**
     * Counts a plug-in of another maker as loaded and enabled.
     */
    public void addPlugin(String name)
    {
        enabled.add(name);
    }

    public boolean isPluginEnabled(String name)
    {
        return enabled.contains(name);
    }

    /**
     * What onEnable throws is logged and disables the plug-in.
     */
    public void enablePlugin(JavaPlugin plugin)
    {
        plugin.setEnabled(true);
        enabled.add(plugin.getName());
        try
        {
            // Bukkit catches any Throwable from onEnable; Errors pass through this stub.
            plugin.onEnable();
        }
        catch (RuntimeException ex)
        {
            server.getLogger().log(Level.SEVERE, "Error occurred while enabling " + plugin.getName(), ex);
            disablePlugin(plugin);
        }
    }

    /**
     * Calls onDisable, logging what it throws, then drops the plug-in's tasks and listeners.
     */
    public void disablePlugin(JavaPlugin plugin)
    {
        if (!plugin.isEnabled())
        {
            return;
        }
        plugin.setEnabled(false);
        enabled.remove(plugin.getName());
        server.getLogger().info("Disabling " + plugin.getName());
        try
        {
            plugin.onDisable();
        }
        catch (RuntimeException ex)
        {
            server.getLogger().log(Level.SEVERE, "Error occurred while disabling " + plugin.getName(), ex);
        }
        // Bukkit also drops the plug-in's services here; this stub leaves them registered.
        server.getScheduler().cancelTasks(plugin);
        unregisterAll(plugin);
    }

    public void registerEvents(Listener listener, JavaPlugin plugin)
    {
        if (!plugin.isEnabled())
        {
            // Bukkit throws IllegalPluginAccessException here instead.
            throw new IllegalStateException("Plugin attempted to register " + listener + " while not enabled");
        }
        Method[] methods = listener.getClass().getMethods();
        // Only public methods are scanned, and any one-parameter method counts; Bukkit also takes
        // non-public handlers and refuses parameters that are not events.
        Arrays.sort(methods, Comparator.comparing(Method::getName));
        for (Method method : methods)
        {
            EventHandler handler = method.getAnnotation(EventHandler.class);
            if (handler != null && method.getParameterCount() == 1)
            {
                handlers.add(new RegisteredHandler(plugin, listener, method, handler));
            }
        }
        handlers.sort(Comparator.comparing(registered -> registered.handler.priority()));
    }

    public void unregisterAll(JavaPlugin plugin)
    {
        handlers.removeIf(registered -> registered.plugin == plugin);
    }

    /**
     * Hands the event to each listener that takes it; what a listener throws is logged.
     */
    public <T extends Event> T callEvent(T event)
    {
        // Every matching handler runs even after the event is cancelled, whereas Bukkit skips
        // handlers marked ignoreCancelled then; Bukkit's callEvent also returns nothing.
        for (RegisteredHandler registered : new ArrayList<>(handlers))
        {
            if (registered.method.getParameterTypes()[0].isInstance(event))
            {
                try
                {
                    registered.method.invoke(registered.listener, event);
                }
                catch (InvocationTargetException | IllegalAccessException ex)
                {
                    Throwable cause = ex instanceof InvocationTargetException ? ex.getCause() : ex;
                    server.getLogger().log(Level.SEVERE, "Could not pass event " + event.getClass().getSimpleName()
                            + " to " + registered.plugin.getName(), cause);
                }
            }
        }
        return event;
    }

    private static class RegisteredHandler
    {
        private final JavaPlugin plugin;
        private final Listener listener;
        private final Method method;
        private final EventHandler handler;

        RegisteredHandler(JavaPlugin plugin, Listener listener, Method method, EventHandler handler)
        {
            this.plugin = plugin;
            this.listener = listener;
            this.method = method;
            this.handler = handler;
        }
    }
}
