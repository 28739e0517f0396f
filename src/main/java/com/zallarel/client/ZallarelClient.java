package com.zallarel.client;

import com.zallarel.ZallarelEntities;
import com.zallarel.client.render.DemonRenderer;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;

public final class ZallarelClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        // Registers the GeckoLib renderer for the demon entity type on the client only.
        EntityRendererRegistry.register(ZallarelEntities.DEMON, DemonRenderer::new);
    }
}
