// Stand-in for DataFixerUpper's Codec: built from the mod's calls; nothing encodes or decodes here.
package com.mojang.serialization;

public interface Codec<A> {
    Codec<Integer> INT = new Codec<>() {};
    default MapCodec<A> fieldOf(String name) { return new MapCodec<>(name); }
}
