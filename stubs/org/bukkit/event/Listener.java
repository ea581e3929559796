package org.bukkit.event;

/**
 * Stand-in for Bukkit's Listener: its @EventHandler methods are called with the events they take.
 */
public interface Listener
{
}
