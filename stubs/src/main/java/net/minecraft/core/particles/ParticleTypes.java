// Stand-in for Minecraft's ParticleTypes.
package net.minecraft.core.particles;

import net.minecraft.resources.Identifier;

public final class ParticleTypes {
    public static final SimpleParticleType SOUL = new SimpleParticleType(Identifier.withDefaultNamespace("soul"));
    public static final SimpleParticleType PORTAL = new SimpleParticleType(Identifier.withDefaultNamespace("portal"));
    private ParticleTypes() {}
}
