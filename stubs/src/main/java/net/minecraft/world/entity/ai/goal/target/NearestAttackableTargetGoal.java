// Stand-in for Minecraft's NearestAttackableTargetGoal: a mob without a target takes the nearest one within its follow range.
package net.minecraft.world.entity.ai.goal.target;

import java.util.Comparator;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends Goal {
    private final Mob mob;
    private final Class<T> targetType;

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) {
        this.mob = mob;
        this.targetType = targetType;
    }

    @Override
    public void tick() {
        // Searches every tick and ignores sight, unlike Minecraft, which checks at random
        // intervals and may need line of sight.
        if (mob.getTarget() != null) return;
        double range = mob.getAttributeValue(Attributes.FOLLOW_RANGE);
        ((ServerLevel) mob.level()).getEntitiesOfClass(targetType, mob.getBoundingBox().inflate(range), candidate -> mob.distanceTo(candidate) <= range)
                .stream().min(Comparator.comparingDouble(mob::distanceTo)).ifPresent(mob::setTarget);
    }
}
