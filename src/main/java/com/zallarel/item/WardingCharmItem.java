package com.zallarel.item;

import net.minecraft.world.item.Item;

/// Saves its holder from a lethal monster hit; the protection runs in ZallarelEvents.allowDeath
/// while an undamaged charm is in the inventory.
public final class WardingCharmItem extends Item {
    public WardingCharmItem(Item.Properties properties) {
        super(properties);
    }
}
