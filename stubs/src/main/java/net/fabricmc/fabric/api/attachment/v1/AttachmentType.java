// Stand-in for Fabric's AttachmentType.
package net.fabricmc.fabric.api.attachment.v1;

import com.mojang.serialization.Codec;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;

public record AttachmentType<A>(Identifier identifier, Codec<A> persistenceCodec, boolean copyOnDeath,
        StreamCodec<?, A> syncCodec, AttachmentSyncPredicate syncPredicate) {
}
