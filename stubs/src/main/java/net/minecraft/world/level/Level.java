// Stand-in for Minecraft's Level.
package net.minecraft.world.level;

import java.util.Random;

public abstract class Level {
    private final Random random;
    protected Level(long seed) { random = new Random(seed); }
    /**
     * Always false in this stub.
     */
    public boolean isClientSide() { return false; }
    public Random getRandom() { return random; }
}
