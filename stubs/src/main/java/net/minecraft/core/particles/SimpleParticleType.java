// Stand-in for Minecraft's SimpleParticleType.
package net.minecraft.core.particles;

import net.minecraft.resources.Identifier;

public record SimpleParticleType(Identifier id) {}
