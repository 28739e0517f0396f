package com.zallarel.client.mixin;

import com.zallarel.client.ZallarelClient;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.util.LightCoordsUtil;
import net.minecraft.world.level.BlockAndLightGetter;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Brightens block rendering wherever the client-side flashlight reaches a block.
 *
 * <p>Raises the *block* component of the packed light value returned by
 * {@code LightCoordsUtil.getLightCoords}, so every consumer of that method is lit by the beam
 * in one place.
 */
@Mixin(LightCoordsUtil.class)
public abstract class FlashlightLightMixin {

    /**
     * Runs at RETURN to read the vanilla result and must stay cancellable, because Mixin rejects
     * setReturnValue on a non-cancellable callback.
     */
    @Inject(method = "getLightCoords(Lnet/minecraft/world/level/BlockAndLightGetter;"
                    + "Lnet/minecraft/core/BlockPos;)I",
            at = @At("RETURN"), cancellable = true)
    private static void zallarel$applyFlashlightLight(BlockAndLightGetter lightGetter, BlockPos pos,
                                                       CallbackInfoReturnable<Integer> cir) {
        // Only brighten the world the client is actually in.
        if (Minecraft.getInstance().level != lightGetter) {
            // Identity comparison: any other getter passed in keeps the vanilla value untouched.
            return;
        }
        int beam = ZallarelClient.flashlightEmissionAt(pos);
        int lightCoords = cir.getReturnValue();
        // Leave sky-driven brightness alone and only ever brighten, and only apply the beam when it
        // is actually brighter than what the surrounding light already gives this block.
        if (beam > LightCoordsUtil.block(lightCoords)) {
            // Only the block component is replaced, so the sky component is carried through
            // unchanged.
            cir.setReturnValue(LightCoordsUtil.withBlock(lightCoords, beam));
        }
    }
}
