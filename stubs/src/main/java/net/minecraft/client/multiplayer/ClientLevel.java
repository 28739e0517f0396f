// Stand-in for Minecraft's ClientLevel.
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.BlockAndLightGetter;

public class ClientLevel implements BlockAndLightGetter {
    public long clockTime;
    public long getDefaultClockTime() { return clockTime; }
}
