package com.zallarel;

import com.zallarel.item.BanishmentCrossItem;
import com.zallarel.item.WardingCharmItem;

import java.util.function.Function;

import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.fabric.api.creativetab.v1.FabricCreativeModeTabOutput;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

/// Registers Zallarel's counterplay items and adds them to the vanilla ingredients tab.
public final class ZallarelItems {
    /**
     * These ids are the registry keys; renaming them orphans existing items in saved worlds.
     */
    private static final Identifier CROSS_ID = Identifier.fromNamespaceAndPath("zallarel", "banishment_cross");
    private static final Identifier CHARM_ID = Identifier.fromNamespaceAndPath("zallarel", "warding_charm");

    /// Counterplay item against the demon; four uses, repaired with amethyst shards.
    public static final Item BANISHMENT_CROSS = register(CROSS_ID, settings -> new BanishmentCrossItem(settings.durability(4).repairable(Items.AMETHYST_SHARD)));
    /// Saves its holder from a lethal monster hit, then goes on cooldown.
    public static final Item WARDING_CHARM = register(CHARM_ID, settings -> new WardingCharmItem(settings.durability(2).repairable(Items.AMETHYST_SHARD)));

    private ZallarelItems() {
    }

    /// Registers counterplay items in Minecraft's ingredients creative tab.
    public static void initialize() {
        // Adds both items to the vanilla "ingredients" creative tab.
        CreativeModeTabEvents.modifyOutputEvent(ResourceKey.create(Registries.CREATIVE_MODE_TAB, Identifier.withDefaultNamespace("ingredients"))).register((FabricCreativeModeTabOutput output) -> {
            output.prepend(BANISHMENT_CROSS);
            output.prepend(WARDING_CHARM);
        });
    }

    private static Item register(Identifier id, Function<Item.Properties, Item> factory) {
        // The registry key is set on the properties before the factory constructs the item from
        // them.
        Item.Properties settings = new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id));
        return Registry.register(BuiltInRegistries.ITEM, id, factory.apply(settings));
    }
}
