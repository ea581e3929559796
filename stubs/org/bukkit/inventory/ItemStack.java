package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Stand-in for a Bukkit item stack: a material and its meta.
 */
public class ItemStack
{
    private final Material type;
    private final ItemMeta meta = new ItemMeta();

    public ItemStack(Material type)
    {
        this.type = type;
    }

    public Material getType()
    {
        return type;
    }

    public int getTypeId()
    {
        return type.getId();
    }

    /**
     * Gives the live meta, not a copy as Bukkit does.
     */
    public ItemMeta getItemMeta()
    {
        return meta;
    }
}
