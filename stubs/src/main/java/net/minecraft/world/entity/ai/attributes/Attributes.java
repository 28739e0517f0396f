// Stand-in for Minecraft's Attributes.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

public final class Attributes {
    /**
     * These holders wrap unregistered attributes, while Minecraft's come from the attribute
     * registry.
     */
    public static final Holder<Attribute> ATTACK_DAMAGE = new Holder<>(new Attribute("attack_damage", 2.0));
    public static final Holder<Attribute> MAX_HEALTH = new Holder<>(new Attribute("max_health", 20.0));
    public static final Holder<Attribute> MOVEMENT_SPEED = new Holder<>(new Attribute("movement_speed", 0.7));
    public static final Holder<Attribute> FOLLOW_RANGE = new Holder<>(new Attribute("follow_range", 32.0));
    private Attributes() {}
}
