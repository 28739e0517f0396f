// Stand-in for Minecraft's AttributeSupplier.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;

public final class AttributeSupplier {
    private AttributeSupplier() {}

    /**
     * Lacks Minecraft's build(); values() returns the live map.
     */
    public static final class Builder {
        private final Map<Holder<Attribute>, Double> values = new HashMap<>();
        public Builder add(Holder<Attribute> attribute, double value) { values.put(attribute, value); return this; }
        public Map<Holder<Attribute>, Double> values() { return values; }
    }
}
