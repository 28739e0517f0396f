package com.zallarel.client.render;

import com.zallarel.ZallarelEntities;
import com.zallarel.entity.DemonEntity;
import com.geckolib.renderer.GeoEntityRenderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

public final class DemonRenderer extends GeoEntityRenderer<DemonEntity, LivingEntityRenderState> {
    public DemonRenderer(EntityRendererProvider.Context context) {
        // Renders the demon through GeckoLib, using the same entity type that ZallarelClient
        // registers.
        super(context, ZallarelEntities.DEMON);
    }
}
