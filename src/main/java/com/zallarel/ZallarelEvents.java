/*
 * Drives the mod's server-side horror loop. Once a second in each dimension it schedules ambient
 * scares for every player, raises or lowers dread near the demon, and tries to spawn a demon when
 * the dimension has none reserved. The per-dimension reservation in ZallarelConfig decides which
 * demon UUID may exist, and any loaded demon with a different UUID is discarded. The in-memory
 * maps only cache that reservation and hold the spawn and event timers; they are cleared when the
 * server stops. Death handling also lets an unused warding charm save a player from a lethal hit
 * caused by a monster.
 */
package com.zallarel;

import com.zallarel.entity.DemonEntity;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/// Owns world-level horror events and safely enforces the one-active-demon rule.
public final class ZallarelEvents {
    // In-memory cache of each dimension's active demon; ZallarelConfig holds the reservation itself.
    private static final Map<ServerLevel, UUID> ACTIVE_DEMONS = new ConcurrentHashMap<>();
    /**
     * Game tick at or after which the next spawn attempt in each dimension may run. It is set
     * lazily on the first check and pushed to 1200 ticks ahead after a despawn or defeat.
     */
    private static final Map<ServerLevel, Long> NEXT_SPAWN_TICK = new ConcurrentHashMap<>();
    /**
     * Per-player game tick of the next ambient scare. It is removed on death, join and leave, so a
     * fresh delay is drawn from the player's current dread.
     */
    private static final Map<UUID, Long> NEXT_EVENT_TICK = new ConcurrentHashMap<>();
    /**
     * Charm cooldown in seconds, converted to ticks at 20 per second for the item cooldown: 600 s
     * is 12000 ticks.
     */
    private static final int CHARM_COOLDOWN_SECONDS = 600;

    /**
     * Static-only holder; all state lives in the maps above and in ZallarelConfig.
     */
    private ZallarelEvents() {
    }

    /// Registers Fabric callbacks for ticking, entity loading, and death-prevention handling.
    public static void initialize() {
        // tickLevel runs after each dimension's tick but does work only on every twentieth game
        // tick.
        ServerTickEvents.END_LEVEL_TICK.register(ZallarelEvents::tickLevel);
        ServerLivingEntityEvents.ALLOW_DAMAGE.register(ZallarelEvents::allowDamage);
        ServerLivingEntityEvents.ALLOW_DEATH.register(ZallarelEvents::allowDeath);
        // After a player dies, the scare timer is dropped and dread falls by 20; the record
        // constructor clamps the result at 0.
        ServerLivingEntityEvents.AFTER_DEATH.register((entity, source) -> {
            if (entity instanceof ServerPlayer player) {
                NEXT_EVENT_TICK.remove(player.getUUID());
                PlayerHorrorProgress.reduceDread(player, 20);
            }
        });
        ServerPlayerEvents.JOIN.register(player -> {
            // Calling get here attaches a zero-valued record for players who have none yet.
            PlayerHorrorProgress.get(player);
            NEXT_EVENT_TICK.remove(player.getUUID());
        });
        ServerPlayerEvents.LEAVE.register(player -> NEXT_EVENT_TICK.remove(player.getUUID()));
        // Demons loaded from saved chunks are checked against the reservation, so a loaded demon
        // whose UUID differs from the reserved one is discarded.
        ServerEntityEvents.ENTITY_LOAD.register((entity, level) -> {
            if (entity instanceof DemonEntity demon) {
                registerDemon(level, demon);
            }
        });
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> {
            ACTIVE_DEMONS.clear();
            NEXT_SPAWN_TICK.clear();
            NEXT_EVENT_TICK.clear();
        });
    }

    /// Tracks a loaded demon, preserving the world's durable active-demon reservation.
    public static void registerDemon(ServerLevel level, DemonEntity entity) {
        String dimension = dimensionId(level);
        UUID activeDemon = ZallarelConfig.activeDemonId(dimension);
        // Another UUID already holds this dimension, so the newcomer is discarded and the cache is
        // left unchanged.
        if (activeDemon != null && !activeDemon.equals(entity.getUUID())) {
            entity.discard();
            return;
        }
        // With no reservation this demon claims the dimension; if the reservation already matches,
        // it is kept as it is.
        if (activeDemon == null) {
            ZallarelConfig.reserveDemon(dimension, entity.getUUID());
        }
        ACTIVE_DEMONS.put(level, entity.getUUID());
    }

    /// Returns the currently resident demon for this dimension, if one is loaded.
    public static DemonEntity activeDemon(ServerLevel level) {
        // The config reservation decides the result, and the cache is refreshed from it on every
        // call. A reserved demon that is not currently loaded yields null here.
        UUID id = ZallarelConfig.activeDemonId(dimensionId(level));
        if (id == null) {
            ACTIVE_DEMONS.remove(level);
            return null;
        }
        ACTIVE_DEMONS.put(level, id);
        return level.getEntity(id) instanceof DemonEntity demon ? demon : null;
    }

    /// True when a demon is loaded or reserved for this dimension.
    public static boolean hasActiveDemon(ServerLevel level) {
        // The second check matters when the reserved demon is not loaded: activeDemon returns
        // null, but the reservation still counts as active.
        return activeDemon(level) != null || ZallarelConfig.activeDemonId(dimensionId(level)) != null;
    }

    /// Discards the active demon and delays the next spawn.
    public static boolean despawn(ServerLevel level) {
        DemonEntity demon = activeDemon(level);
        if (demon == null) {
            return false;
        }
        demon.discard();
        // 1200 ticks is one minute at 20 ticks per second. tickLevel reads this value only while
        // the dimension has no reservation.
        NEXT_SPAWN_TICK.put(level, level.getGameTime() + 1_200L);
        return true;
    }

    /// Clears the durable and runtime reservation after the demon is removed by death-prevention logic.
    public static void onDemonDefeated(ServerLevel level) {
        ACTIVE_DEMONS.remove(level);
        ZallarelConfig.clearDemonReservation(dimensionId(level), null);
        NEXT_SPAWN_TICK.put(level, level.getGameTime() + 1_200L);
    }

    /// Releases the reservation held by this demon's UUID.
    public static void onDemonRemoved(ServerLevel level, DemonEntity demon) {
        // The two-argument remove deletes the cache entry only if it still maps to this UUID, so
        // removing a discarded duplicate leaves the reserved demon's entry in place.
        ACTIVE_DEMONS.remove(level, demon.getUUID());
        ZallarelConfig.clearDemonReservation(dimensionId(level), demon.getUUID());
    }

    /// Makes a nearby demon retreat and pushes ordinary monsters away from the player.
    public static void repelNearby(ServerLevel level, Player player) {
        DemonEntity demon = activeDemon(level);
        if (demon != null && demon.distanceTo(player) <= 18.0F) {
            demon.forceRetreat(player);
        }
        // Targets monsters within 8 blocks of the player's bounding box, leaving out the demon,
        // which forceRetreat handles above.
        for (Monster monster : level.getEntitiesOfClass(Monster.class, player.getBoundingBox().inflate(8.0), mob -> !(mob instanceof DemonEntity))) {
            double dx = monster.getX() - player.getX();
            double dz = monster.getZ() - player.getZ();
            // Horizontal distance is floored at 0.1 so a monster standing on the player cannot
            // cause a division by zero. The push is the unit direction times 1.1 plus a 0.35
            // upward kick, so a monster 3 blocks east gets (1.1, 0.35, 0).
            double distance = Math.max(0.1, Math.sqrt(dx * dx + dz * dz));
            monster.setTarget(null);
            monster.push(dx / distance * 1.1, 0.35, dz / distance * 1.1);
        }
    }

    // Returns false for death events this handler cancels, keeping Minecraft's normal death flow otherwise intact.
    private static boolean allowDeath(LivingEntity entity, DamageSource source, float amount) {
        // A lethal hit never kills the demon. Its health is set to 1, the entity is discarded, and
        // the reservation is cleared with a one-minute respawn delay; returning false cancels the
        // death.
        if (entity instanceof DemonEntity demon && demon.level() instanceof ServerLevel level) {
            demon.setHealth(1.0F);
            demon.discard();
            onDemonDefeated(level);
            return false;
        }
        if (entity instanceof ServerPlayer player) {
            Entity attacker = source.getEntity();
            // Only deaths whose causing or direct entity is a Monster can be saved; all other
            // deaths proceed normally.
            if (!(attacker instanceof Monster) && !(source.getDirectEntity() instanceof Monster)) {
                return true;
            }
            if (ZallarelConfig.isCharmOnCooldown(player.getUUID())) {
                return true;
            }
            ItemStack charm = findReadyCharm(player);
            if (charm == null) {
                return true;
            }
            // Setting damage to 1 marks the charm as spent, so findReadyCharm skips it until its
            // damage returns to 0.
            charm.setDamageValue(1);
            ZallarelConfig.startCharmCooldown(player.getUUID(), CHARM_COOLDOWN_SECONDS);
            // 600 seconds times 20 gives a 12000-tick item cooldown, matching the config cooldown.
            player.getCooldowns().addCooldown(charm, CHARM_COOLDOWN_SECONDS * 20);
            player.setHealth(1.0F);
            // Grants Resistance at amplifier 2 for 100 ticks (5 seconds) while the player is left
            // at 1 health.
            player.addEffect(new MobEffectInstance(MobEffects.RESISTANCE, 100, 2));
            // The escape direction points away from the causing entity, or from the direct entity,
            // such as a projectile, when there is no causer.
            teleportToNearbySafePosition(player, attacker != null ? attacker : source.getDirectEntity());
            player.level().playSound(null, player.blockPosition(), SoundEvents.AMETHYST_BLOCK_RESONATE, SoundSource.PLAYERS, 1.2F, 0.7F);
            player.level().sendParticles(ParticleTypes.PORTAL, player.getX(), player.getY() + 1.0, player.getZ(), 20, 0.5, 0.7, 0.5, 0.08);
            return false;
        }
        return true;
    }

    /**
     * Cancels damage to a player when the causing entity, or else the direct entity, is a
     * different player. Self-damage and non-player sources are allowed.
     */
    private static boolean allowDamage(LivingEntity entity, DamageSource source, float amount) {
        if (entity instanceof Player victim) {
            var attacker = source.getEntity();
            if (attacker == null) {
                attacker = source.getDirectEntity();
            }
            return !(attacker instanceof Player player) || player == victim;
        }
        return true;
    }

    /**
     * Scans the non-equipment slots in order and returns the first charm with damage 0, or null
     * when there is none, including when every charm is spent.
     */
    private static ItemStack findReadyCharm(ServerPlayer player) {
        // Only undamaged charms are eligible so immediate consecutive lethal events cannot use the same item.
        for (ItemStack stack : player.getInventory().getNonEquipmentItems()) {
            if (stack.getItem() == ZallarelItems.WARDING_CHARM && stack.getDamageValue() == 0) {
                return stack;
            }
        }
        return null;
    }

    private static void teleportToNearbySafePosition(ServerPlayer player, Entity attacker) {
        ServerLevel level = player.level();
        // Without an attacker, the escape direction defaults to +X.
        double dx = attacker == null ? 1.0 : player.getX() - attacker.getX();
        double dz = attacker == null ? 0.0 : player.getZ() - attacker.getZ();
        double length = Math.sqrt(dx * dx + dz * dz);
        // An attacker at the player's exact horizontal position gives no direction, so the method
        // falls back to +X.
        if (length < 0.01) {
            dx = 1.0;
            length = 1.0;
        }

        // Prefer a few blocks away from the attacker, but fall back to the player's current position if needed.
        for (double distance : new double[]{3.0, 4.0, 5.0}) {
            double offsetX = dx / length * distance;
            double offsetZ = dz / length * distance;
            double x = player.getX() + offsetX;
            double y = player.getY();
            double z = player.getZ() + offsetZ;
            // Tries 3, 4 and then 5 blocks along the direction at the same height, and the first
            // collision-free spot wins. If none fits, the player is not moved.
            if (level.noCollision(player, player.getBoundingBox().move(offsetX, 0.0, offsetZ))) {
                player.teleportTo(level, x, y, z, Set.of(), player.getYRot(), player.getXRot(), true);
                return;
            }
        }

    }

    private static void tickLevel(ServerLevel level) {
        long tick = level.getGameTime();
        // Work runs once per second: tick 40 proceeds, while tick 41 returns.
        if (tick % 20L != 0L) {
            return;
        }

        // Scares run for every player in the dimension before the demon logic, even while a demon
        // is active.
        for (ServerPlayer player : level.players()) {
            tickHorrorEvent(level, player, tick);
        }

        List<ServerPlayer> players = level.players();
        if (players.isEmpty()) {
            return;
        }

        DemonEntity activeDemon = activeDemon(level);
        if (activeDemon != null) {
            // The radius grows with intensity: intensity 2 gives 12 + 8 = 20 blocks. Players
            // inside gain 1 dread per second and get 60 ticks of Darkness, refreshed each second.
            double pressureRadius = 12.0 + ZallarelConfig.intensity * 4.0;
            for (ServerPlayer player : players) {
                if (activeDemon.distanceTo(player) <= pressureRadius) {
                    PlayerHorrorProgress.increaseDread(player, 1);
                    player.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 60));
                } else if (tick % 200L == 0L) {
                    PlayerHorrorProgress.reduceDread(player, 1);
                }
            }
            // A loaded demon ends the tick, so no spawn attempt follows.
            return;
        }

        // Spawning stops as soon as either the live entity or its durable record exists.
        if (ZallarelConfig.activeDemonId(dimensionId(level)) != null) {
            return;
        }

        // The first check in a dimension schedules a spawn one delay from now instead of spawning
        // at once.
        long nextTick = NEXT_SPAWN_TICK.computeIfAbsent(level, unused -> tick + spawnDelayTicks());
        if (tick < nextTick) {
            return;
        }
        // The schedule is moved forward before the light and spawn checks, so a too-bright or
        // failed attempt still waits a full delay.
        NEXT_SPAWN_TICK.put(level, tick + spawnDelayTicks());

        ServerPlayer target = players.get(level.getRandom().nextInt(players.size()));
        // Spawning happens only when the target stands in light no brighter than the configured
        // maximum.
        if (level.getMaxLocalRawBrightness(target.blockPosition()) > ZallarelConfig.maxSpawnLight) {
            return;
        }

        // Keep a wide safety gap between the demon and the player chosen as the pressure source.
        double angle = level.getRandom().nextDouble() * Math.PI * 2.0;
        // The spawn point lies on a ring 22 to 31 blocks from the target, at the target's height.
        // If spawn returns null, nothing is registered or reserved.
        double distance = 22.0 + level.getRandom().nextDouble() * 9.0;
        BlockPos position = BlockPos.containing(target.getX() + Math.cos(angle) * distance, target.getY(), target.getZ() + Math.sin(angle) * distance);
        DemonEntity demon = ZallarelEntities.DEMON.spawn(level, position, EntitySpawnReason.EVENT);
        if (demon != null) {
            registerDemon(level, demon);
        }
    }

    private static void tickHorrorEvent(ServerLevel level, ServerPlayer player, long tick) {
        // The first time a player is seen, their first scare is scheduled one delay away.
        long nextEvent = NEXT_EVENT_TICK.computeIfAbsent(player.getUUID(), unused -> tick + eventDelayTicks(level, player));
        if (tick < nextEvent) {
            return;
        }
        NEXT_EVENT_TICK.put(player.getUUID(), tick + eventDelayTicks(level, player));
        PlayerHorrorProgress.increaseDread(player, 4);

        int direction = level.getRandom().nextInt(4);
        // Directions 0 and 1 are -X and +X, and 2 and 3 are -Z and +Z. Direction 1 uses a close
        // 2.5-block offset; the others use 10 to 15 blocks.
        double distance = direction == 1 ? 2.5 : 10.0 + level.getRandom().nextDouble() * 5.0;
        double x = player.getX() + (direction < 2 ? distance : 0.0);
        double z = player.getZ() + (direction >= 2 ? distance : 0.0);
        if (direction == 0 || direction == 1) {
            x = player.getX() + (direction == 0 ? -distance : distance);
            z = player.getZ();
        }
        if (direction == 2 || direction == 3) {
            z = player.getZ() + (direction == 2 ? -distance : distance);
            x = player.getX();
        }

        // Picks one of five effects: three sounds at the offset point, soul particles, or 30 ticks
        // of Darkness.
        switch (level.getRandom().nextInt(5)) {
            case 0 -> level.playSound(null, x, player.getY(), z, SoundEvents.ZOMBIE_AMBIENT, SoundSource.HOSTILE, 0.65F, 0.55F + level.getRandom().nextFloat() * 0.25F);
            case 1 -> level.playSound(null, x, player.getY(), z, SoundEvents.WOODEN_DOOR_OPEN, SoundSource.BLOCKS, 0.8F, 0.55F);
            case 2 -> level.playSound(null, x, player.getY(), z, SoundEvents.AMETHYST_BLOCK_RESONATE, SoundSource.AMBIENT, 0.55F, 0.45F);
            case 3 -> level.sendParticles(ParticleTypes.SOUL, x, player.getY() + 1.0, z, 5, 0.3, 0.5, 0.3, 0.02);
            default -> player.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 30));
        }
    }

    private static long spawnDelayTicks() {
        // Scales the interval by (6 - intensity) / 3 with integer division, floors it at 40
        // seconds and converts to ticks. For example, 300 s at intensity 3 stays 300 s, which is
        // 6000 ticks.
        return Math.max(40, ZallarelConfig.spawnIntervalSeconds * (6 - ZallarelConfig.intensity) / 3) * 20L;
    }

    private static long eventDelayTicks(ServerLevel level, ServerPlayer player) {
        int baseSeconds = Math.max(20, ZallarelConfig.eventIntervalSeconds * (6 - ZallarelConfig.intensity) / 3);
        // Every full 20 dread cuts 2 seconds from the base wait, so dread 65 gives 65 / 20 * 2 = 6
        // seconds.
        int dreadReduction = PlayerHorrorProgress.get(player).dread() / 20 * 2;
        int waitSeconds = Math.max(20, baseSeconds - dreadReduction);
        int jitter = Math.max(1, waitSeconds / 4);
        // Spreads the wait uniformly by plus or minus the jitter: 60 s gives jitter 15, a range of
        // 45 to 75 s, which is 900 to 1500 ticks.
        return (waitSeconds - jitter + level.getRandom().nextInt(jitter * 2 + 1)) * 20L;
    }

    private static String dimensionId(ServerLevel level) {
        // The dimension identifier string is the key for the reservation in ZallarelConfig.
        return level.dimension().identifier().toString();
    }
}
