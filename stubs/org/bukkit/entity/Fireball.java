package org.bukkit.entity;

/**
 * Stand-in for a Bukkit fireball, named so that it can be hit.
 */
public class Fireball extends Projectile
{
    public Fireball(String customName, LivingEntity shooter)
    {
        super(customName, shooter);
    }
}
