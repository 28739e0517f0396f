package com.zallarel.client;

import com.zallarel.ZallarelEntities;
import com.zallarel.client.render.DemonRenderer;
import com.zallarel.client.screen.ZallarelTitleScreen;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

public final class ZallarelClient implements ClientModInitializer {
    /** The beam's reach in blocks; its light fades to 0 there. */
    private static final double FLASHLIGHT_RANGE = 24.0;
    /** Cosine of the beam's half angle, about 26 degrees. */
    private static final double FLASHLIGHT_CONE = 0.9;

    @Override
    public void onInitializeClient() {
        // Registers the GeckoLib renderer for the demon entity type on the client only.
        EntityRendererRegistry.register(ZallarelEntities.DEMON, DemonRenderer::new);
        // The mod's title screen takes the place of the vanilla one whenever that one opens.
        ScreenEvents.AFTER_INIT.register((client, screen, scaledWidth, scaledHeight) -> {
            if (screen instanceof TitleScreen) {
                client.gui.setScreen(new ZallarelTitleScreen());
            }
        });
    }

    /// Block light that the client player's flashlight gives the block at pos, or 0 outside its beam.
    public static int flashlightEmissionAt(BlockPos pos) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null || minecraft.level == null) {
            return 0;
        }
        Vec3 eye = minecraft.player.getEyePosition();
        Vec3 view = minecraft.player.getViewVector(1.0F);
        double dx = pos.getX() + 0.5 - eye.x();
        double dy = pos.getY() + 0.5 - eye.y();
        double dz = pos.getZ() + 0.5 - eye.z();
        double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
        if (distance > FLASHLIGHT_RANGE) {
            return 0;
        }
        // The view vector is a unit vector. The block holding the eye has no direction and counts
        // as lit.
        if (distance > 1.0 && (dx * view.x() + dy * view.y() + dz * view.z()) / distance < FLASHLIGHT_CONE) {
            return 0;
        }
        // Example: 12 blocks ahead gives (int) 7.5 = 7.
        return (int) (15 * (1 - distance / FLASHLIGHT_RANGE));
    }
}
