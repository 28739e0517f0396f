// Stand-in for Fabric's FabricCreativeModeTabOutput.
package net.fabricmc.fabric.api.creativetab.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.Item;

public final class FabricCreativeModeTabOutput {
    public final List<Item> items = new ArrayList<>();
    public void prepend(Item item) { items.addFirst(item); }
}
