/*
 * Runs after the lightmap state is extracted. It recomputes the same dusk, night and dawn ramp
 * from the level clock that the fog mixin uses, then scales the sky factor and ambient color down
 * by it, leaving daytime untouched.
 */
package com.zallarel.client.mixin;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LightmapRenderStateExtractor;
import net.minecraft.client.renderer.state.LightmapRenderState;

import org.joml.Vector3f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Darkens the sky factor and ambient color of the lightmap during the night.
 */
@Mixin(LightmapRenderStateExtractor.class)
public abstract class LightmapMixin {
    @Inject(method = "extract(Lnet/minecraft/client/renderer/state/LightmapRenderState;F)V", at = @At("TAIL"))
    private void zallarel$darkenNightLightmap(LightmapRenderState renderState, float deltaPartialTick, CallbackInfo ci) {
        ClientLevel level = Minecraft.getInstance().level;
        if (level == null) return;

        // The wrap happens on the long before the float conversion, and every value below 24000 is
        // exact in a float.
        float time = Math.floorMod(level.getDefaultClockTime(), 24000L);
        float darkness;
        if (time < 12000.0F || time >= 23000.0F) darkness = 0.0F;
        else if (time < 13000.0F) darkness = (time - 12000.0F) / 1000.0F;
        else if (time < 22000.0F) darkness = 1.0F;
        else darkness = (23000.0F - time) / 1000.0F;

        if (darkness <= 0.0F) return;
        // Full darkness leaves 0.015 of the light; darkness 0.5 leaves 1 - 0.4925 = 0.5075.
        float remaining = 1.0F - 0.985F * darkness;

        // Do not remove the baseline moonlight completely; keep a faint trace of it.
        renderState.skyFactor *= remaining;
        // Scales a new copy, so the vector object the state held before is not modified.
        renderState.ambientColor = new Vector3f(renderState.ambientColor).mul(remaining);
    }
}
