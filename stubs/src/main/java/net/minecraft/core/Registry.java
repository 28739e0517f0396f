// Stand-in for Minecraft's Registry.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public final class Registry<T> {
    private final Map<Identifier, T> values = new HashMap<>();

    public static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
        // Overwrites duplicates; Minecraft's registry throws instead.
        registry.values.put(id, value);
        return value;
    }

    public T getValue(Identifier id) { return values.get(id); }
}
