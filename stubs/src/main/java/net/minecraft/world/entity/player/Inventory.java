// Stand-in for Minecraft's Inventory.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public final class Inventory {
    private final List<ItemStack> items = new ArrayList<>();
    public int selected;
    /**
     * Starts empty and grows, while Minecraft's holds 36 fixed slots.
     */
    public List<ItemStack> getNonEquipmentItems() { return items; }
}
