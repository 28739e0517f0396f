// Stand-in for DataFixerUpper's RecordCodecBuilder: a record codec built from its fields; nothing encodes or decodes here.
package com.mojang.serialization.codecs;

import com.mojang.serialization.Codec;

import java.util.function.BiFunction;
import java.util.function.Function;

public record RecordCodecBuilder<O, F>(String name, Function<O, F> getter) {
    public static <O> Codec<O> create(Function<Instance<O>, Codec<O>> builder) { return builder.apply(new Instance<>()); }

    public static final class Instance<O> {
        /**
         * Only two fields here; DataFixerUpper's group takes up to sixteen.
         */
        public <F1, F2> Group<O, F1, F2> group(RecordCodecBuilder<O, F1> first, RecordCodecBuilder<O, F2> second) {
            return new Group<>(first, second);
        }
    }

    public record Group<O, F1, F2>(RecordCodecBuilder<O, F1> first, RecordCodecBuilder<O, F2> second) {
        public Codec<O> apply(Instance<O> instance, BiFunction<F1, F2, O> factory) {
            // The factory and the getters are never called.
            return new Codec<>() {};
        }
    }
}
