package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;

/**
 * Stand-in for Bukkit's event of a click on an inventory slot.
 */
public class InventoryClickEvent extends Event
{
    private final HumanEntity whoClicked;
    private final InventoryType.SlotType slotType;
    private boolean cancelled;

    /**
     * Unlike Bukkit's, this event has no inventory view, slot number or click type.
     */
    public InventoryClickEvent(HumanEntity whoClicked, InventoryType.SlotType slotType)
    {
        this.whoClicked = whoClicked;
        this.slotType = slotType;
    }

    public HumanEntity getWhoClicked()
    {
        return whoClicked;
    }

    public InventoryType.SlotType getSlotType()
    {
        return slotType;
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
