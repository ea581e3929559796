package org.bukkit.inventory;

import java.util.Arrays;

/**
 * Stand-in for a player's inventory: 36 slots, the first nine the hotbar.
 */
public class PlayerInventory
{
    private final ItemStack[] contents = new ItemStack[36];

    /**
     * A copy, as the server gives.
     */
    public ItemStack[] getContents()
    {
        return Arrays.copyOf(contents, contents.length);
    }

    /**
     * Puts the item in the first empty slot; false when there is none.
     */
    public boolean addItem(ItemStack item)
    {
        // No stacking; Bukkit's addItem returns leftovers, not a boolean.
        for (int slot = 0; slot < contents.length; slot++)
        {
            if (contents[slot] == null)
            {
                contents[slot] = item;
                return true;
            }
        }
        return false;
    }
}
