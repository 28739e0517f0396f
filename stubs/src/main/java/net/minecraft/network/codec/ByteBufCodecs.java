// Stand-in for Minecraft's ByteBufCodecs.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;

public final class ByteBufCodecs {
    /**
     * Encodes nothing, unlike the real INT codec, which writes and reads a four-byte int.
     */
    public static final StreamCodec<ByteBuf, Integer> INT = new StreamCodec<>() {};
    private ByteBufCodecs() {}
}
