// Stand-in for Minecraft's LocalPlayer.
package net.minecraft.client.player;

import net.minecraft.world.phys.Vec3;

public class LocalPlayer {
    public Vec3 eyePosition = new Vec3(0.0, 0.0, 0.0);
    public Vec3 viewVector = new Vec3(0.0, 0.0, 1.0);
    public Vec3 getEyePosition() { return eyePosition; }
    /**
     * Ignores partialTick, which Minecraft interpolates with.
     */
    public Vec3 getViewVector(float partialTick) { return viewVector; }
}
