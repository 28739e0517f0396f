// Stand-in for Minecraft's SoundEvents.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public final class SoundEvents {
    public static final SoundEvent ZOMBIE_AMBIENT = new SoundEvent(Identifier.withDefaultNamespace("entity.zombie.ambient"));
    public static final SoundEvent WOODEN_DOOR_OPEN = new SoundEvent(Identifier.withDefaultNamespace("block.wooden_door.open"));
    public static final SoundEvent AMETHYST_BLOCK_RESONATE = new SoundEvent(Identifier.withDefaultNamespace("block.amethyst_block.resonate"));
    private SoundEvents() {}
}
