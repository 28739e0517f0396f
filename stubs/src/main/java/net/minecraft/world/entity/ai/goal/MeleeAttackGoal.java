// Stand-in for Minecraft's MeleeAttackGoal: walks to the target and, within 2 blocks, attacks once a second.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class MeleeAttackGoal extends Goal {
    private final Mob mob;
    private final double speedModifier;
    private int cooldown;

    public MeleeAttackGoal(Mob mob, double speedModifier, boolean followingTargetEvenIfNotSeen) {
        this.mob = mob;
        this.speedModifier = speedModifier;
    }

    @Override
    public void tick() {
        LivingEntity target = mob.getTarget();
        cooldown = Math.max(0, cooldown - 1);
        if (target == null) return;
        // A fixed 2-block distance between positions replaces Minecraft's reach check, which
        // depends on the mob's box.
        if (mob.distanceTo(target) > 2.0F) {
            mob.getNavigation().moveTo(target.getX(), target.getY(), target.getZ(), speedModifier);
        } else if (cooldown == 0) {
            cooldown = 20;
            mob.getNavigation().stop();
            mob.doHurtTarget((ServerLevel) mob.level(), target);
        }
    }
}
