/*
 * A hostile GeckoLib-animated mob that moves between idle, stalking, hunting and retreating
 * states. The state is synced to clients as one integer, and the looping movement animations are
 * chosen from it. On each server AI tick it either counts down a forced retreat, steering away
 * from where it was scared, or recomputes its state from target distance. In the second case it
 * also rescales damage, speed and follow range from the target player's encounter count at most
 * once per 100 game ticks. Gaining a first player target records an encounter, forceRetreat starts
 * a retreat, and removal is reported to ZallarelEvents on the server.
 */
package com.zallarel.entity;

import com.zallarel.ZallarelConfig;
import com.zallarel.ZallarelEvents;
import com.zallarel.PlayerHorrorProgress;
import com.geckolib.animatable.GeoEntity;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.animation.AnimationController;
import com.geckolib.animation.RawAnimation;
import com.geckolib.animation.object.PlayState;
import com.geckolib.animation.state.AnimationTest;
import com.geckolib.util.GeckoLibUtil;

import net.minecraft.core.Holder;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class DemonEntity extends Monster implements GeoEntity {
    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("animation.zallarel_demon.idle");
    private static final RawAnimation STALK = RawAnimation.begin().thenLoop("animation.zallarel_demon.stalk");
    private static final RawAnimation WALK = RawAnimation.begin().thenLoop("animation.zallarel_demon.walk");
    private static final RawAnimation CROUCH = RawAnimation.begin().thenLoop("animation.zallarel_demon.crouch");
    private static final RawAnimation HEAD_TILT = RawAnimation.begin().thenPlay("animation.zallarel_demon.head_tilt");
    private static final RawAnimation ATTACK = RawAnimation.begin().thenPlay("animation.zallarel_demon.attack");
    private static final RawAnimation RETREAT = RawAnimation.begin().thenPlay("animation.zallarel_demon.retreat");

    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Holds one of the four STATE_ values below; it is written only on the server through
     * setDemonState, and clients read it for animation.
     */
    private static final EntityDataAccessor<Integer> DEMON_STATE =
            SynchedEntityData.defineId(DemonEntity.class, EntityDataSerializers.INT);

    private static final int STATE_IDLE = 0;
    private static final int STATE_STALKING = 1;
    private static final int STATE_HUNTING = 2;
    private static final int STATE_RETREATING = 3;

    /**
     * A positive value means a retreat is active: customServerAiStep decrements it once per tick,
     * and setTarget rejects non-null targets while it is positive.
     */
    private int retreatTicks = 0;
    /**
     * X and Z of the scaring player at the moment forceRetreat ran; the retreat steers directly
     * away from this point.
     */
    private double retreatFromX;
    private double retreatFromZ;

    /** Game time of the last progression-based attribute update; refreshed every 5 seconds. */
    private long lastAggressionUpdate = 0L;

    public DemonEntity(EntityType<? extends Monster> entityType, Level level) {
        super(entityType, level);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DEMON_STATE, STATE_IDLE);
    }

    public boolean isHunting() { return entityData.get(DEMON_STATE) == STATE_HUNTING; }
    public boolean isStalking() { return entityData.get(DEMON_STATE) == STATE_STALKING; }
    public boolean isRetreating() { return entityData.get(DEMON_STATE) == STATE_RETREATING; }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The movement controller blends over 5 ticks; the actions controller plays nothing by
        // itself and only runs the named one-shot animations started by triggerAnim, so those
        // names must match the calls below.
        controllers.add(new AnimationController<>("movement", 5, this::movementPredicate));
        controllers.add(new AnimationController<>("actions", state -> PlayState.STOP)
                .triggerableAnim("head_tilt", HEAD_TILT)
                .triggerableAnim("attack", ATTACK)
                .triggerableAnim("retreat", RETREAT));
    }

    private PlayState movementPredicate(AnimationTest<DemonEntity> state) {
        DemonEntity demon = state.animatable();
        // Standing still shows a crouch when hunting and idle otherwise; while moving, hunting and
        // retreating both fall through to WALK.
        if (!state.isMoving()) {
            return state.setAndContinue(demon.isHunting() ? CROUCH : IDLE);
        }
        if (demon.isStalking()) {
            return state.setAndContinue(STALK);
        }
        return state.setAndContinue(WALK);
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return geoCache;
    }

    private void setDemonState(int state) {
        // Writing only on a real change keeps clients from touching synced data, and the retreat
        // animation then fires once on entry rather than on every tick that reasserts the state.
        if (!level().isClientSide() && entityData.get(DEMON_STATE) != state) {
            entityData.set(DEMON_STATE, state);
            if (state == STATE_RETREATING) {
                triggerAnim("actions", "retreat");
            }
        }
    }

    /**
     * Supplies the config base values; customServerAiStep later overwrites damage, speed and
     * follow range with progression-scaled ones.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.ATTACK_DAMAGE, ZallarelConfig.damage)
                .add(Attributes.MAX_HEALTH, ZallarelConfig.maxHealth)
                .add(Attributes.MOVEMENT_SPEED, ZallarelConfig.speed)
                .add(Attributes.FOLLOW_RANGE, ZallarelConfig.detectionRange);
    }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(0, new FloatGoal(this));
        goalSelector.addGoal(1, new MeleeAttackGoal(this, 1.0D, true));
        goalSelector.addGoal(4, new WaterAvoidingRandomStrollGoal(this, 0.8D));
        goalSelector.addGoal(5, new LookAtPlayerGoal(this, Player.class, 32.0F, 0.03F));
        targetSelector.addGoal(1, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    public void setTarget(LivingEntity target) {
        // Ignore combat target assignment while retreating — the demon must fully disengage.
        if (target != null && retreatTicks > 0) {
            return;
        }
        // An encounter counts only when a player becomes the target while none was held; a
        // one-in-four roll then plays the head tilt.
        if (target instanceof ServerPlayer player && getTarget() == null && !level().isClientSide()) {
            PlayerHorrorProgress.recordEncounter(player);
            ZallarelConfig.recordEncounter();
            if (level().getRandom().nextInt(4) == 0) {
                triggerAnim("actions", "head_tilt");
            }
        }
        super.setTarget(target);
        // During a retreat the state is left alone here, because customServerAiStep owns it until
        // retreatTicks reaches zero.
        if (!level().isClientSide() && retreatTicks == 0) {
            setDemonState(stateForTarget(target));
        }
    }

    @Override
    public boolean doHurtTarget(ServerLevel level, Entity target) {
        boolean hit = super.doHurtTarget(level, target);
        if (hit) {
            triggerAnim("actions", "attack");
        }
        return hit;
    }

    @Override
    protected void customServerAiStep(ServerLevel level) {
        super.customServerAiStep(level);

        if (retreatTicks > 0) {
            // Reasserted every tick but only takes effect once, because setDemonState ignores an
            // unchanged value.
            setDemonState(STATE_RETREATING);
            retreatTicks--;
            // Force-clear the combat target every tick so the demon cannot pick up a new one.
            setTarget(null);
            // The flee path is replanned once every 20 game ticks, 12 blocks along the normalized
            // direction away from the scare point. For example, an offset of (3, 4) has length 5
            // and gives a goal offset of (7.2, 9.6). If the demon stands on the point itself, it
            // flees along +X.
            if (level.getGameTime() % 20L == 0L) {
                double dx = getX() - retreatFromX;
                double dz = getZ() - retreatFromZ;
                double len = Math.sqrt(dx * dx + dz * dz);
                if (len < 0.01D) { dx = 1.0D; len = 1.0D; }
                getNavigation().moveTo(getX() + (dx / len) * 12.0D, getY(), getZ() + (dz / len) * 12.0D, 1.5D);
            }
            if (retreatTicks == 0) {
                setDemonState(STATE_IDLE);
            }
            // Returning early skips attribute scaling and the vanish roll for every retreat tick.
            return;
        }

        LivingEntity target = getTarget();
        setDemonState(stateForTarget(target));

        // Update scaling attributes every 5 seconds (100 ticks).
        if (level.getGameTime() - lastAggressionUpdate >= 100L) {
            lastAggressionUpdate = level.getGameTime();
            // Progression is capped at 8 encounters, and a missing or non-player target gives 0,
            // which resets the attributes to config bases. With 5 encounters, damage gains 5 ×
            // aggression, speed gains 0.04 × aggression, and follow range gains 10.
            int progression = target instanceof ServerPlayer p ? Math.min(PlayerHorrorProgress.get(p).encounters(), 8) : 0;
            setBaseAttribute(Attributes.ATTACK_DAMAGE, ZallarelConfig.damage + progression * ZallarelConfig.aggression);
            setBaseAttribute(Attributes.MOVEMENT_SPEED, ZallarelConfig.speed + progression * 0.008D * ZallarelConfig.aggression);
            setBaseAttribute(Attributes.FOLLOW_RANGE, ZallarelConfig.detectionRange + progression * 2.0D);
        }

        // There is a 1-in-1200 chance per tick while a player target is within 6 blocks; discard
        // leads to onRemoval and its event callback.
        if (target instanceof Player player && distanceTo(player) < 6.0F && level.getRandom().nextInt(1200) == 0) {
            this.discard(); // Occasionally vanishes when close to its player target
        }
    }

    @Override
    public void onRemoval(Entity.RemovalReason reason) {
        super.onRemoval(reason);
        if (this.level() instanceof ServerLevel serverLevel) {
            ZallarelEvents.onDemonRemoved(serverLevel, this);
        }
    }

    /** Makes the demon flee from the player; the duration shrinks as banishment resistance increases. */
    public void forceRetreat(Player scarer) {
        int base = 160;
        // With a return value of 1 the retreat lasts 160 ticks, and with 4 it lasts 100. From 7
        // upward the 40-tick floor applies.
        int reduction = (ZallarelConfig.increaseBanishmentResistance() - 1) * 20;
        this.retreatTicks = Math.max(40, base - reduction);
        this.retreatFromX = scarer.getX();
        this.retreatFromZ = scarer.getZ();
        // The target is cleared after retreatTicks is set, so this null call passes setTarget's
        // guard but skips its state update; the next line then enters the retreating state and
        // plays the retreat animation.
        setTarget(null);
        setDemonState(STATE_RETREATING);
        getNavigation().stop();
    }

    private int stateForTarget(LivingEntity target) {
        if (target == null) {
            return STATE_IDLE;
        }
        // A target within 8 blocks means hunting; any farther target means stalking.
        return distanceTo(target) <= 8.0F ? STATE_HUNTING : STATE_STALKING;
    }

    private void setBaseAttribute(Holder<Attribute> attribute, double value) {
        AttributeInstance instance = getAttribute(attribute);
        // Entities without the attribute are silently left unchanged.
        if (instance != null) instance.setBaseValue(value);
    }
}
