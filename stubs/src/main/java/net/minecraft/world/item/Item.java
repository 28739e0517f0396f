// Stand-in for Minecraft's Item.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Item {
    final Properties properties;
    public Item(Properties properties) { this.properties = properties; }
    public InteractionResult use(Level level, Player player, InteractionHand hand) { return InteractionResult.PASS; }

    public static class Properties {
        ResourceKey<Item> id;
        int durability;
        Item repairItem;
        public Properties setId(ResourceKey<Item> id) { this.id = id; return this; }
        /**
         * Only stores the value, while Minecraft also limits the stack to one item.
         */
        public Properties durability(int durability) { this.durability = durability; return this; }
        public Properties repairable(Item repairItem) { this.repairItem = repairItem; return this; }
    }
}
