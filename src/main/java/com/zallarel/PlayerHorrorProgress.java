package com.zallarel;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentSyncPredicate;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

/// Tracks persistent horror pressure on a player.
///
/// @param dread Horror pressure from 0 to 100.
/// @param encounters Number of demon encounters this implementation has recorded for the player.
public record PlayerHorrorProgress(int dread, int encounters) {
    /**
     * Field names are the saved keys; changing them drops stored progress on load.
     */
    private static final Codec<PlayerHorrorProgress> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.INT.fieldOf("dread").forGetter(PlayerHorrorProgress::dread),
            Codec.INT.fieldOf("encounters").forGetter(PlayerHorrorProgress::encounters)
    ).apply(instance, PlayerHorrorProgress::new));
    /**
     * Field order must match on both sides of the network sync.
     */
    private static final StreamCodec<ByteBuf, PlayerHorrorProgress> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.INT, PlayerHorrorProgress::dread,
            ByteBufCodecs.INT, PlayerHorrorProgress::encounters,
            PlayerHorrorProgress::new
    );

    /// Persisted with the player, copied across death, and synced to that player.
    public static final AttachmentType<PlayerHorrorProgress> ATTACHMENT = AttachmentRegistry.create(
            Identifier.fromNamespaceAndPath("zallarel", "player_horror_progress"),
            builder -> builder.persistent(CODEC).copyOnDeath().syncWith(STREAM_CODEC, AttachmentSyncPredicate.targetOnly())
    );

    /**
     * Every construction path, including decoding, clamps here. Example: dread 95 plus 12 stores
     * 100.
     */
    public PlayerHorrorProgress {
        dread = Math.clamp(dread, 0, 100);
        encounters = Math.max(0, encounters);
    }

    /// Registers the attachment during common mod initialization.
    public static void initialize() {
    }

    /// Returns the player's existing record, creating and attaching a new zero-valued record when needed.
    public static PlayerHorrorProgress get(ServerPlayer player) {
        PlayerHorrorProgress progress = player.getAttached(ATTACHMENT);
        if (progress == null) {
            progress = new PlayerHorrorProgress(0, 0);
            player.setAttached(ATTACHMENT, progress);
        }
        return progress;
    }

    /// Records a demon encounter and raises the player's dread.
    public static void recordEncounter(ServerPlayer player) {
        PlayerHorrorProgress current = get(player);
        // Stops at Integer.MAX_VALUE instead of wrapping negative.
        int encounters = current.encounters() == Integer.MAX_VALUE ? Integer.MAX_VALUE : current.encounters() + 1;
        set(player, new PlayerHorrorProgress(current.dread() + 12, encounters));
    }

    public static void increaseDread(ServerPlayer player, int amount) {
        // Non-positive amounts are ignored, so a negative value cannot lower dread.
        if (amount <= 0) {
            return;
        }
        PlayerHorrorProgress current = get(player);
        set(player, new PlayerHorrorProgress(current.dread() + amount, current.encounters()));
    }

    public static void reduceDread(ServerPlayer player, int amount) {
        // Non-positive amounts are ignored, so a negative value cannot raise dread.
        if (amount <= 0) {
            return;
        }
        PlayerHorrorProgress current = get(player);
        set(player, new PlayerHorrorProgress(current.dread() - amount, current.encounters()));
    }

    /**
     * Records are immutable, so every change replaces the attached value.
     */
    private static void set(ServerPlayer player, PlayerHorrorProgress progress) {
        player.setAttached(ATTACHMENT, progress);
    }
}
