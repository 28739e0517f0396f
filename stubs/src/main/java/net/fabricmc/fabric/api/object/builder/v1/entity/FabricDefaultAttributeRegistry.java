// Stand-in for Fabric's FabricDefaultAttributeRegistry.
package net.fabricmc.fabric.api.object.builder.v1.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;

public final class FabricDefaultAttributeRegistry {
    private static final Map<EntityType<?>, AttributeSupplier.Builder> DEFAULTS = new HashMap<>();
    private FabricDefaultAttributeRegistry() {}

    public static void register(EntityType<? extends LivingEntity> type, AttributeSupplier.Builder builder) {
        // Stores the builder unbuilt; Fabric builds it on register.
        DEFAULTS.put(type, builder);
    }

    public static AttributeSupplier.Builder get(EntityType<?> type) { return DEFAULTS.get(type); }
}
