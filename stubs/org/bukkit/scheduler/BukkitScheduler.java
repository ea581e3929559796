package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for Bukkit's scheduler: tasks run on the ticks that the console advances.
 */
public class BukkitScheduler
{
    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;
    private int nextId = 1;

    public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable runnable, long delay, long period)
    {
        return schedule(plugin, runnable, delay, period);
    }

    /**
     * Runs the task after delay ticks (one at least), then every period ticks while period is above
     * zero.
     */
    public int schedule(JavaPlugin plugin, Runnable runnable, long delay, long period)
    {
        if (!plugin.isEnabled())
        {
            // Bukkit throws IllegalPluginAccessException here, not IllegalStateException.
            throw new IllegalStateException("Plugin attempted to register task while disabled");
        }
        tasks.add(new Task(nextId, plugin, runnable, currentTick + Math.max(1, delay), period));
        return nextId++;
    }

    public void cancelTasks(JavaPlugin plugin)
    {
        tasks.removeIf(task -> task.plugin == plugin);
    }

    public long getCurrentTick()
    {
        return currentTick;
    }

    /**
     * One tick of the server: the tasks due run, and what they throw is logged.
     */
    public void tick()
    {
        currentTick++;
        for (Task task : new ArrayList<>(tasks))
        {
            if (task.due <= currentTick && tasks.contains(task))
            {
                if (task.period > 0)
                {
                    task.due += task.period;
                }
                else
                {
                    tasks.remove(task);
                }
                // Bukkit catches any Throwable a task throws; this stub lets Errors escape tick.
                try
                {
                    task.runnable.run();
                }
                catch (RuntimeException ex)
                {
                    Bukkit.getLogger().log(Level.WARNING, "Task #" + task.id + " for " + task.plugin.getName()
                            + " generated an exception", ex);
                }
            }
        }
    }

    private static class Task
    {
        private final int id;
        private final JavaPlugin plugin;
        private final Runnable runnable;
        private final long period;
        private long due;

        Task(int id, JavaPlugin plugin, Runnable runnable, long due, long period)
        {
            this.id = id;
            this.plugin = plugin;
            this.runnable = runnable;
            this.due = due;
            this.period = period;
        }
    }
}
