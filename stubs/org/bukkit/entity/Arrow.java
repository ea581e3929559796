package org.bukkit.entity;

/**
 * Stand-in for a Bukkit arrow.
 */
public class Arrow extends Projectile
{
    public Arrow(LivingEntity shooter)
    {
        super(null, shooter);
    }
}
