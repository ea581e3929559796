package com.nisovin.magicspells.events;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

import com.nisovin.magicspells.Spell;

/**
 * Stand-in for MagicSpells' event of a spell being cast on a target.
 */
public class SpellTargetEvent extends Event
{
    private final Spell spell;
    private final Player caster;
    private final LivingEntity target;
    /**
     * A plain field here, where MagicSpells' event implements Bukkit's Cancellable.
     */
    private boolean cancelled;

    public SpellTargetEvent(Spell spell, Player caster, LivingEntity target)
    {
        this.spell = spell;
        this.caster = caster;
        this.target = target;
    }

    public Spell getSpell()
    {
        return spell;
    }

    public Player getCaster()
    {
        return caster;
    }

    public LivingEntity getTarget()
    {
        return target;
    }

    public boolean isCancelled()
    {
        return cancelled;
    }

    public void setCancelled(boolean cancelled)
    {
        this.cancelled = cancelled;
    }
}
