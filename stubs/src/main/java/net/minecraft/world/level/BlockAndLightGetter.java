// Stand-in for Minecraft's BlockAndLightGetter.
package net.minecraft.world.level;

public interface BlockAndLightGetter {
}
