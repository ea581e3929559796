package org.bukkit.entity;

import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.World;

/**
 * Stand-in for a Bukkit entity: an id, a world and an optional custom name; entities with the same
 * id are equal.
 */
public class Entity
{
    private final UUID uniqueId;
    private final String customName;
    private World world;

    public Entity(UUID uniqueId, String customName, World world)
    {
        this.uniqueId = uniqueId;
        this.customName = customName;
        this.world = world;
    }

    public UUID getUniqueId()
    {
        return uniqueId;
    }

    public String getCustomName()
    {
        return customName;
    }

    public World getWorld()
    {
        return world;
    }

    public void setWorld(World world)
    {
        this.world = world;
    }

    /**
     * Every player and entity in the same world, whatever the distances given.
     */
    public List<Entity> getNearbyEntities(double x, double y, double z)
    {
        return Bukkit.getServer().getNearbyEntities(this);
    }

    @Override
    public boolean equals(Object other)
    {
        return other instanceof Entity && uniqueId.equals(((Entity) other).uniqueId);
    }

    @Override
    public int hashCode()
    {
        return uniqueId.hashCode();
    }
}
