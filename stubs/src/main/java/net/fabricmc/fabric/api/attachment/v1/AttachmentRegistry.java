// Stand-in for Fabric's AttachmentRegistry.
package net.fabricmc.fabric.api.attachment.v1;

import com.mojang.serialization.Codec;

import java.util.function.Consumer;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;

public final class AttachmentRegistry {
    private AttachmentRegistry() {}

    public static <A> AttachmentType<A> create(Identifier id, Consumer<Builder<A>> consumer) {
        Builder<A> builder = new Builder<>();
        consumer.accept(builder);
        return new AttachmentType<>(id, builder.codec, builder.copyOnDeath, builder.syncCodec, builder.syncPredicate);
    }

    public static final class Builder<A> {
        private Codec<A> codec;
        private boolean copyOnDeath;
        private StreamCodec<?, A> syncCodec;
        private AttachmentSyncPredicate syncPredicate;
        public Builder<A> persistent(Codec<A> codec) { this.codec = codec; return this; }
        public Builder<A> copyOnDeath() { copyOnDeath = true; return this; }

        public Builder<A> syncWith(StreamCodec<?, A> codec, AttachmentSyncPredicate predicate) {
            syncCodec = codec;
            syncPredicate = predicate;
            return this;
        }
    }
}
