// Stand-in for Minecraft's LightCoordsUtil: packs block light (bits 4-7) and sky light (bits 20-23) into one int.
package net.minecraft.util;

public final class LightCoordsUtil {
    private LightCoordsUtil() {}
    public static int pack(int block, int sky) { return block << 4 | sky << 20; }
    public static int block(int coords) { return coords >>> 4 & 15; }
    public static int withBlock(int coords, int block) { return coords & ~0xFFFF | block << 4; }
}
