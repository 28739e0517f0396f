// Stand-in for Minecraft's LightmapRenderState.
package net.minecraft.client.renderer.state;

import org.joml.Vector3f;

public class LightmapRenderState {
    public float skyFactor;
    public Vector3f ambientColor = new Vector3f();
}
