// Stand-in for Fabric's AttachmentRegistry: builds an attachment type from the builder calls.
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
        return new AttachmentType<>(id, builder.persistent, builder.copyOnDeath, builder.synced);
    }

    public static final class Builder<A> {
        private boolean persistent;
        private boolean copyOnDeath;
        private boolean synced;
        /**
         * Only sets a flag; Fabric also uses the codec to save and load the value.
         */
        public Builder<A> persistent(Codec<A> codec) { persistent = true; return this; }
        public Builder<A> copyOnDeath() { copyOnDeath = true; return this; }
        public Builder<A> syncWith(StreamCodec<?, A> codec, AttachmentSyncPredicate predicate) { synced = true; return this; }
    }
}
