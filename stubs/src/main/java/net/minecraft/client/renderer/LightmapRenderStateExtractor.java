// Stand-in for Minecraft's LightmapRenderStateExtractor.
package net.minecraft.client.renderer;

public class LightmapRenderStateExtractor {}
