package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.World;
import org.bukkit.inventory.PlayerInventory;

/**
 * Stand-in for a Bukkit human entity: permissions and an inventory.
 */
public class HumanEntity extends LivingEntity
{
    private final Set<String> permissions = new HashSet<>();
    private final PlayerInventory inventory = new PlayerInventory();

    public HumanEntity(UUID uniqueId, String customName, World world)
    {
        super(uniqueId, customName, world);
    }

    public boolean hasPermission(String permission)
    {
        // Only names added through addPermission count; no operator status or plugin.yml defaults
        // apply.
        return permissions.contains(permission);
    }

    public void addPermission(String permission)
    {
        permissions.add(permission);
    }

    public PlayerInventory getInventory()
    {
        return inventory;
    }
}
