// Stand-in for GeckoLib's GeoEntityRenderer: finds the entity's model, animation file and texture by its id; draws nothing.
package com.geckolib.renderer;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class GeoEntityRenderer<T extends Entity, R> extends EntityRenderer<T, R> {
    public GeoEntityRenderer(EntityRendererProvider.Context context, EntityType<? extends T> type) {
        Identifier id = type.key().identifier();
        for (String path : new String[]{"geckolib/models/entity/%s.geo.json", "geckolib/animations/entity/%s.animation.json", "textures/entity/%s.png"}) {
            String resource = "assets/" + id.namespace() + "/" + path.formatted(id.path());
            // Checks the classpath at construction and throws; GeckoLib loads these assets on
            // resource reload and renders them.
            if (GeoEntityRenderer.class.getClassLoader().getResource(resource) == null) {
                throw new IllegalStateException("Missing " + resource);
            }
        }
    }
}
