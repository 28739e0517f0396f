/*
 * Creates and registers the Demon entity type under the zallarel:demon id, and attaches its
 * default attributes when initialize runs. The type is a MONSTER-category mob with a 0.9-wide,
 * 2.75-tall hitbox.
 */
package com.zallarel;

import com.zallarel.entity.DemonEntity;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

public final class ZallarelEntities {
    private static final Identifier DEMON_ID = Identifier.fromNamespaceAndPath(Zallarel.MOD_ID, "demon");

    /**
     * Registered in the static initializer, which runs when the class is first used, here by the
     * initialize call.
     */
    public static final EntityType<DemonEntity> DEMON = Registry.register(
        BuiltInRegistries.ENTITY_TYPE,
        DEMON_ID,
        EntityType.Builder.of(DemonEntity::new, MobCategory.MONSTER)
            .sized(0.9F, 2.75F)
            .build(ResourceKey.create(Registries.ENTITY_TYPE, DEMON_ID))
    );

    private ZallarelEntities() {
    }

    public static void initialize() {
        // Living entities need registered default attributes, so this must run before any Demon is
        // spawned.
        FabricDefaultAttributeRegistry.register(DEMON, DemonEntity.createAttributes());
    }
}
