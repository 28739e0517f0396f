/*
 * Adds night to the world's fog after vanilla has computed it. The injected handler reads the
 * level's clock and turns it into a darkness factor with nightStrength. It then edits the returned
 * FogData in place, blending the color toward near-black and pulling each fog distance toward a
 * fixed cap in proportion to that factor.
 */
package com.zallarel.client.mixin;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.fog.FogData;
import net.minecraft.client.renderer.fog.FogRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Thickens and darkens the fog during the night. */
@Mixin(FogRenderer.class)
public abstract class FogRendererMixin {
    /**
     * Injecting at RETURN lets vanilla finish first, and the FogData is edited through its
     * reference, so the caller receives the changes without setReturnValue.
     */
    @Inject(method = "setupFog(Lnet/minecraft/client/Camera;ILnet/minecraft/client/DeltaTracker;FLnet/minecraft/client/multiplayer/ClientLevel;)Lnet/minecraft/client/renderer/fog/FogData;", at = @At("RETURN"))
    private void zallarel$applyNightFog(Camera camera, int renderDistanceChunks, DeltaTracker deltaTracker, float partialTick, ClientLevel level, CallbackInfoReturnable<FogData> cir) {
        // Minecraft world time runs 0-23999. Dusk/dawn get partial fog.
        float darkness = nightStrength(level.getDefaultClockTime());
        if (darkness <= 0.0F) return;
        FogData fog = cir.getReturnValue();
        float daylight = 1.0F - darkness;

        // Blend the fog color toward near-black.
        fog.color.set(
            fog.color.x() * daylight + 0.005F * darkness,
            fog.color.y() * daylight + 0.003F * darkness,
            fog.color.z() * daylight + 0.007F * darkness,
            fog.color.w()
        );

        // Pull the environmental and render-distance fog ranges in as night deepens.
        fog.environmentalStart *= daylight;
        // Each end moves toward its cap by darkness and never outward: an end of 100 at darkness
        // 0.5 becomes 100 + (28 - 100) * 0.5 = 64, while an end already under 28 stays put.
        float nearEnd = Math.min(fog.environmentalEnd, 28.0F);
        fog.environmentalEnd += (nearEnd - fog.environmentalEnd) * darkness;
        float farEnd = Math.min(fog.renderDistanceEnd, 56.0F);
        fog.renderDistanceEnd += (farEnd - fog.renderDistanceEnd) * darkness;
        // This reads the already shortened renderDistanceEnd, so at full darkness the start sits
        // at least 12 blocks before the new end, floored at 0.
        float farStart = Math.min(fog.renderDistanceStart, Math.max(0.0F, fog.renderDistanceEnd - 12.0F));
        fog.renderDistanceStart += (farStart - fog.renderDistanceStart) * darkness;

        fog.skyEnd += (Math.min(fog.skyEnd, 56.0F) - fog.skyEnd) * darkness;
        fog.cloudEnd += (Math.min(fog.cloudEnd, 40.0F) - fog.cloudEnd) * darkness;
    }

    private static float nightStrength(long time) {
        long wrapped = Math.floorMod(time, 24000L);
        if (wrapped < 12000L || wrapped >= 23000L) return 0.0F;
        // Ramps over 1000 ticks at each edge: 12500 gives 0.5 and 22250 gives 0.75.
        if (wrapped < 13000L) return (wrapped - 12000L) / 1000.0F;
        if (wrapped < 22000L) return 1.0F;
        return (23000L - wrapped) / 1000.0F;
    }
}
