// Stand-in for Minecraft's PathNavigation: walks straight toward its destination at the mob's movement speed.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    private final Mob mob;
    private Vec3 destination;
    private double speedModifier;
    public PathNavigation(Mob mob) { this.mob = mob; }

    public void moveTo(double x, double y, double z, double speedModifier) {
        destination = new Vec3(x, y, z);
        this.speedModifier = speedModifier;
    }

    public void stop() { destination = null; }

    /**
     * Moves straight through blocks, unlike Minecraft, which follows a computed path.
     */
    public void tick() {
        if (destination == null) return;
        double dx = destination.x() - mob.getX();
        double dy = destination.y() - mob.getY();
        double dz = destination.z() - mob.getZ();
        double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
        double step = mob.getAttributeValue(Attributes.MOVEMENT_SPEED) * speedModifier;
        if (distance <= step) {
            mob.setPos(destination.x(), destination.y(), destination.z());
            destination = null;
        } else {
            mob.setPos(mob.getX() + dx / distance * step, mob.getY() + dy / distance * step, mob.getZ() + dz / distance * step);
        }
    }
}
