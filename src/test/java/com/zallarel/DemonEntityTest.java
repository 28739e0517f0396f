/*
 * Drives the demon and the per-player horror record through a fresh TestWorld per test. The tests
 * check the bounds of dread and what a death costs, that a repeated target counts as one
 * encounter, that distance switches the demon between hunting and stalking, how long forced
 * retreats last, and the spawn delay after the demon is killed.
 */
package com.zallarel;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.zallarel.entity.DemonEntity;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.junit.jupiter.api.Test;

class DemonEntityTest {
    private final TestWorld world = new TestWorld();

    @Test
    void progressStaysWithinItsBoundsAndDeathTakesTwentyDread() {
        // The join handler leaves a zeroed record on a new player.
        assertEquals(new PlayerHorrorProgress(0, 0), world.player.getAttached(PlayerHorrorProgress.ATTACHMENT));
        PlayerHorrorProgress.increaseDread(world.player, 95);
        // The encounter's own dread takes 95 past the cap of 100, so the record reads 100 dread
        // and one encounter.
        PlayerHorrorProgress.recordEncounter(world.player);
        assertEquals(new PlayerHorrorProgress(100, 1), PlayerHorrorProgress.get(world.player));
        // Negative amounts in either direction leave dread unchanged at 100.
        PlayerHorrorProgress.reduceDread(world.player, -5);
        PlayerHorrorProgress.increaseDread(world.player, -5);
        assertEquals(100, TestWorld.dread(world.player));
        // A lethal hit with no source kills and respawns the player; death costs 20 dread, 100
        // down to 80, and keeps the encounter count.
        world.player.hurtServer(world.level, new DamageSource(null), 100.0F);
        assertEquals(new PlayerHorrorProgress(80, 1), PlayerHorrorProgress.get(world.player));
        // Reductions past zero clamp at 0.
        PlayerHorrorProgress.reduceDread(world.player, 500);
        assertEquals(0, TestWorld.dread(world.player));
    }

    @Test
    void aNewTargetIsOneEncounterAndDistanceSetsTheState() throws CommandSyntaxException {
        DemonEntity demon = world.summon();
        // Setting the same target twice counts once: dread 12 and one encounter.
        demon.setTarget(world.player);
        demon.setTarget(world.player);
        assertEquals(new PlayerHorrorProgress(12, 1), PlayerHorrorProgress.get(world.player));
        assertEquals(1, ZallarelConfig.encounters);
        assertTrue(demon.isHunting());

        // Fifty blocks away, the demon switches to stalking within 100 ticks.
        world.player.setPos(50.5, 64.0, 0.5);
        double startX = demon.getX();
        world.tick(100);
        assertTrue(demon.isStalking());
        // The chase runs at the configured movement speed, in blocks per tick.
        assertEquals(startX + 100 * ZallarelConfig.speed, demon.getX(), 0.5);
        // Every 5 s the attributes follow the target's encounters.
        assertEquals(ZallarelConfig.damage + ZallarelConfig.aggression, demon.getAttributeValue(Attributes.ATTACK_DAMAGE));
        // With one encounter, attack damage is the base plus aggression, and follow range is two
        // blocks over the detection range.
        assertEquals(ZallarelConfig.detectionRange + 2.0, demon.getAttributeValue(Attributes.FOLLOW_RANGE));
    }

    @Test
    void aRetreatRefusesTargetsAndShortensAsResistanceGrows() throws CommandSyntaxException {
        DemonEntity demon = world.summon();
        // A forced retreat refuses new targets until it ends.
        demon.forceRetreat(world.player);
        demon.setTarget(world.player);
        assertNull(demon.getTarget());
        world.tick(159);
        assertTrue(demon.isRetreating());
        // The first retreat lasts exactly 160 ticks; after it, a target is accepted again.
        world.tick(1);
        assertFalse(demon.isRetreating());
        demon.setTarget(world.player);
        assertSame(world.player, demon.getTarget());

        demon.forceRetreat(world.player);
        // The second retreat, with resistance now at 2, lasts 140 ticks, 20 fewer than the first.
        assertEquals(2, ZallarelConfig.banishmentResistance);
        world.tick(139);
        assertTrue(demon.isRetreating());
        world.tick(1);
        assertFalse(demon.isRetreating());
    }

    @Test
    void lethalDamageDiscardsTheDemonAndDelaysTheNextSpawn() throws CommandSyntaxException {
        ZallarelConfig.spawnIntervalSeconds = 30;
        DemonEntity demon = world.summon();
        // A killing blow removes the demon and frees the overworld reservation. The next natural
        // spawn then waits exactly 1200 ticks, not the 820 that an undelayed schedule gives at a
        // 30 s interval.
        demon.hurtServer(world.level, new DamageSource(world.player), 1000.0F);
        assertTrue(demon.isRemoved());
        assertNull(ZallarelConfig.activeDemonId("minecraft:overworld"));
        world.tick(1199);
        assertNull(ZallarelEvents.activeDemon(world.level));
        world.tick(1);
        assertNotNull(ZallarelEvents.activeDemon(world.level));
    }
}
