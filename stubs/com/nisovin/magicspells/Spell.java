package com.nisovin.magicspells;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

import com.nisovin.magicspells.util.CastItem;

/**
 * Stand-in for a MagicSpells spell: cast with an item, beneficial or harmful, with a cooldown in
 * seconds that counts down with the server's ticks.
 */
public class Spell
{
    private final String name;
    private final CastItem castItem;
    private final boolean beneficial;
    private final float cooldown;
    private final Map<UUID, Long> castTicks = new HashMap<>();

    public Spell(String name, CastItem castItem, boolean beneficial, float cooldown)
    {
        this.name = name;
        this.castItem = castItem;
        this.beneficial = beneficial;
        this.cooldown = cooldown;
    }

    public String getName()
    {
        return name;
    }

    public CastItem getCastItem()
    {
        return castItem;
    }

    public boolean isBeneficial()
    {
        return beneficial;
    }

    /**
     * Starts the player's cooldown.
     */
    public void cast(Player caster)
    {
        // Only records the tick; a MagicSpells cast also runs the spell's effect and costs.
        castTicks.put(caster.getUniqueId(), Bukkit.getServer().getScheduler().getCurrentTick());
    }

    /**
     * The seconds left before the player can cast it again.
     */
    public float getCooldown(Player player)
    {
        Long cast = castTicks.get(player.getUniqueId());
        if (cast == null)
        {
            return 0;
        }
        return Math.max(0, cooldown - (Bukkit.getServer().getScheduler().getCurrentTick() - cast) / 20f);
    }
}
