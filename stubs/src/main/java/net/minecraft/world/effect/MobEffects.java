// Stand-in for Minecraft's MobEffects.
package net.minecraft.world.effect;

public final class MobEffects {
    public static final MobEffect RESISTANCE = new MobEffect("resistance");
    public static final MobEffect DARKNESS = new MobEffect("darkness");
    private MobEffects() {}
}
