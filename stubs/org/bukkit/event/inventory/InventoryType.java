package org.bukkit.event.inventory;

/**
 * Stand-in for Bukkit's InventoryType, for the kinds of slot in it.
 */
public enum InventoryType
{
    PLAYER;

    public enum SlotType
    {
        ARMOR, CONTAINER, CRAFTING, FUEL, OUTSIDE, QUICKBAR, RESULT
    }
}
