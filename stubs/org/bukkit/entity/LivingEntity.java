package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.World;

/**
 * Stand-in for a Bukkit living entity: it has health, 20 at most.
 */
public class LivingEntity extends Entity
{
    private double health = 20;

    public LivingEntity(UUID uniqueId, String customName, World world)
    {
        super(uniqueId, customName, world);
    }

    public double getHealth()
    {
        return health;
    }

    public void setHealth(double health)
    {
        // The cap is fixed at 20; Bukkit checks against the entity's maximum health.
        if (health < 0 || health > 20)
        {
            throw new IllegalArgumentException("Health must be between 0 and 20, not " + health);
        }
        this.health = health;
    }
}
