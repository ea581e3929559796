package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.World;

/**
 * Stand-in for a Bukkit creature: a named mob that can be told whom to attack.
 */
public class Creature extends LivingEntity
{
    private LivingEntity target;

    public Creature(String customName, World world)
    {
        super(UUID.randomUUID(), customName, world);
    }

    public LivingEntity getTarget()
    {
        return target;
    }

    public void setTarget(LivingEntity target)
    {
        this.target = target;
        // Null throws; Bukkit would clear it.
        String name = target instanceof Player ? ((Player) target).getName() : target.getCustomName();
        Bukkit.getServer().tell(getCustomName() + " now targets " + name);
    }
}
