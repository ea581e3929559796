package org.bukkit.event;

/**
 * Stand-in for a Bukkit event, handed by the plug-in manager to the listeners that take it.
 */
public abstract class Event
{
}
