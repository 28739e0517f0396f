/*
 * Exercises the mod's event handlers in a TestWorld. It covers timed natural spawns gated by
 * light, random horror events, and the demon's pressure on dread and vision by distance. It also
 * covers the banishment cross, the warding charm, the block on damage between players, and the
 * creative tab entries. A plain Ghoul monster gives the cross and the charm something to act on.
 * give selects each new item, so the last item given is in the main hand.
 */
package com.zallarel;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.zallarel.entity.DemonEntity;

import java.util.List;

import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.fabric.api.creativetab.v1.FabricCreativeModeTabOutput;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

class ZallarelEventsTest {
    /// A plain monster that does nothing on its own.
    static final class Ghoul extends Monster {
        Ghoul(EntityType<? extends Monster> type, Level level) {
            super(type, level);
        }
    }

    private static final EntityType<Ghoul> GHOUL = EntityType.Builder.of(Ghoul::new, MobCategory.MONSTER).sized(0.6F, 1.95F).build(null);

    private final TestWorld world = new TestWorld();

    @Test
    void naturalSpawnComesAfterTheDelayInTheDarkAwayFromThePlayer() {
        // 30 s at intensity 3 is below the 40 s floor: the first check at tick 20 schedules tick 820.
        ZallarelConfig.spawnIntervalSeconds = 30;
        // At tick 819 nothing has spawned; the 820th tick brings the scheduled spawn.
        world.tick(819);
        assertNull(ZallarelEvents.activeDemon(world.level));
        world.tick(1);
        DemonEntity demon = ZallarelEvents.activeDemon(world.level);
        assertNotNull(demon);
        float distance = demon.distanceTo(world.player);
        // The demon appears between 21 and 32 blocks from the player.
        assertTrue(distance >= 21.0F && distance <= 32.0F, "distance " + distance);
    }

    @Test
    void noNaturalSpawnWhileThePlayerStandsInLight() {
        ZallarelConfig.spawnIntervalSeconds = 30;
        // A brightness one level above the maximum blocks the spawn.
        world.level.brightness = ZallarelConfig.maxSpawnLight + 1;
        world.tick(820);
        assertNull(ZallarelEvents.activeDemon(world.level));
        // The refused attempt still cost a full delay.
        world.level.brightness = ZallarelConfig.maxSpawnLight;
        // Brightness equal to the maximum is allowed, and the retry lands 800 ticks after the
        // refused attempt, at tick 1620.
        world.tick(799);
        assertNull(ZallarelEvents.activeDemon(world.level));
        world.tick(1);
        assertNotNull(ZallarelEvents.activeDemon(world.level));
    }

    @Test
    void aHorrorEventAddsFourDread() {
        ZallarelConfig.intensity = 5;
        int ticks = 0;
        // Ticks until the first dread appears, for at most 800 ticks; the post-increment stops the
        // loop after the 800th tick.
        while (TestWorld.dread(world.player) == 0 && ticks++ < 800) {
            world.tick(1);
        }
        // If no event fired within 800 ticks, dread stays 0 and this assertion fails.
        assertEquals(4, TestWorld.dread(world.player));
    }

    @Test
    void demonPressureRaisesDreadAndDarkensNearbyPlayersAndEasesFarOnes() throws CommandSyntaxException {
        // A second player 100 blocks along x holds 5 dread, to show easing away from the demon.
        ServerPlayer far = world.join(100.5, 64.0, 0.5);
        PlayerHorrorProgress.increaseDread(far, 5);
        world.run("zallarel summon");
        world.tick(1);
        // Taking the player as its target was an encounter.
        assertEquals(12, TestWorld.dread(world.player));
        world.tick(19);
        // At the 20-tick check, the near player gains 1 dread and darkness; the far one gets no
        // effect.
        assertEquals(13, TestWorld.dread(world.player));
        assertTrue(world.player.getActiveEffects().stream().anyMatch(effect -> effect.effect() == MobEffects.DARKNESS));
        assertTrue(far.getActiveEffects().isEmpty());
        // Out of the radius, dread eases by 1 every 10 s.
        world.player.setPos(-200.5, 64.0, 0.5);
        // 180 more ticks make 200 in total, one 10 s interval, so both players ease by 1: 13 to 12
        // and 5 to 4.
        world.tick(180);
        assertEquals(12, TestWorld.dread(world.player));
        assertEquals(4, TestWorld.dread(far));
    }

    @Test
    void crossMakesTheDemonRetreatPushesMonstersAndWearsDown() throws CommandSyntaxException {
        DemonEntity demon = world.summon();
        // The ghoul stands 3 blocks east of the player and targets it.
        Ghoul ghoul = spawnGhoul(3.5);
        ghoul.setTarget(world.player);
        ItemStack cross = give(ZallarelItems.BANISHMENT_CROSS);
        assertEquals(InteractionResult.SUCCESS, ZallarelItems.BANISHMENT_CROSS.use(world.level, world.player, InteractionHand.MAIN_HAND));
        assertTrue(demon.isRetreating());
        assertNull(ghoul.getTarget());
        // The push moves the ghoul from 3.5 to 4.6, 1.1 blocks directly away from the player, and
        // clears its target.
        assertEquals(4.6, ghoul.getX(), 1.0e-9);
        assertEquals(1, cross.getDamageValue());
        // Four uses in all break it.
        for (int use = 2; use <= 4; use++) {
            ZallarelItems.BANISHMENT_CROSS.use(world.level, world.player, InteractionHand.MAIN_HAND);
        }
        assertTrue(cross.isEmpty());
    }

    @Test
    void charmSavesFromOneLethalMonsterHitThenCoolsDown() {
        Ghoul ghoul = spawnGhoul(-1.5);
        ItemStack charm = give(ZallarelItems.WARDING_CHARM);
        // The cross is given last and so is held; the charm works from elsewhere in the inventory.
        give(ZallarelItems.BANISHMENT_CROSS);
        world.player.hurtServer(world.level, new DamageSource(ghoul), 100.0F);
        // The charm leaves 1 health, grants Resistance III for 100 ticks, takes 1 durability, and
        // starts both the item cooldown and the stored per-player cooldown.
        assertEquals(1.0F, world.player.getHealth());
        assertTrue(world.player.getActiveEffects().contains(new MobEffectInstance(MobEffects.RESISTANCE, 100, 2)));
        assertEquals(1, charm.getDamageValue());
        assertTrue(world.player.getCooldowns().isOnCooldown(charm));
        assertTrue(ZallarelConfig.isCharmOnCooldown(world.player.getUUID()));
        // Moved 3 blocks on, directly away from the attacker.
        assertEquals(3.5, world.player.getX());

        // A fresh charm does not help while the cooldown runs: the player dies and respawns.
        ItemStack second = give(ZallarelItems.WARDING_CHARM);
        world.player.hurtServer(world.level, new DamageSource(ghoul), 100.0F);
        assertEquals(20.0F, world.player.getHealth());
        assertEquals(0, second.getDamageValue());
    }

    @Test
    void charmIgnoresDeathsNoMonsterCaused() {
        ItemStack charm = give(ZallarelItems.WARDING_CHARM);
        PlayerHorrorProgress.increaseDread(world.player, 30);
        // A hit with no source is not from a monster, so the charm stays at 0 damage.
        world.player.hurtServer(world.level, new DamageSource(null), 100.0F);
        assertEquals(0, charm.getDamageValue());
        // Death took 20 dread, and the player respawned at full health.
        assertEquals(10, TestWorld.dread(world.player));
        assertEquals(20.0F, world.player.getHealth());
    }

    @Test
    void playersCannotHurtOtherPlayersButCanHurtThemselves() {
        ServerPlayer other = world.join(2.5, 64.0, 0.5);
        // A hit from another player is cancelled, while a self-inflicted 5 takes health from 20 to
        // 15.
        world.player.hurtServer(world.level, new DamageSource(other), 5.0F);
        assertEquals(20.0F, world.player.getHealth());
        world.player.hurtServer(world.level, new DamageSource(world.player), 5.0F);
        assertEquals(15.0F, world.player.getHealth());
    }

    @Test
    void ingredientsTabListsBothItems() {
        FabricCreativeModeTabOutput output = new FabricCreativeModeTabOutput();
        // Firing the ingredients tab's modify event fills the output, with the charm first and
        // then the cross.
        CreativeModeTabEvents.modifyOutputEvent(ResourceKey.create(Registries.CREATIVE_MODE_TAB, Identifier.withDefaultNamespace("ingredients")))
                .invoker().modifyOutput(output);
        assertEquals(List.of(ZallarelItems.WARDING_CHARM, ZallarelItems.BANISHMENT_CROSS), output.items);
    }

    private Ghoul spawnGhoul(double x) {
        Ghoul ghoul = GHOUL.create(world.level);
        // Same y and z as the player, so only x separates them.
        ghoul.setPos(x, 64.0, 0.5);
        world.level.addFreshEntity(ghoul);
        return ghoul;
    }

    /// Puts one item in the player's inventory and selects it, as the host's use line does.
    private ItemStack give(Item item) {
        ItemStack stack = new ItemStack(item);
        world.player.getInventory().getNonEquipmentItems().add(stack);
        // Selecting the last slot puts the newest item in the main hand.
        world.player.getInventory().selected = world.player.getInventory().getNonEquipmentItems().size() - 1;
        return stack;
    }
}
