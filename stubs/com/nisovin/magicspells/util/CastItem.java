package com.nisovin.magicspells.util;

import org.bukkit.Material;

/**
 * Stand-in for MagicSpells' cast item: the kind of item that casts a spell.
 */
public class CastItem
{
    private final Material type;

    public CastItem(Material type)
    {
        this.type = type;
    }

    public int getItemTypeId()
    {
        return type.getId();
    }
}
