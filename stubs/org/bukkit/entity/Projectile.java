package org.bukkit.entity;

import java.util.UUID;

/**
 * Stand-in for a Bukkit projectile: it knows who shot it.
 */
public class Projectile extends Entity
{
    private final LivingEntity shooter;

    public Projectile(String customName, LivingEntity shooter)
    {
        super(UUID.randomUUID(), customName, shooter.getWorld());
        this.shooter = shooter;
    }

    public LivingEntity getShooter()
    {
        return shooter;
    }
}
