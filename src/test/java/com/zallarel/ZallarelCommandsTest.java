/*
 * Runs each zallarel subcommand as a moderator through TestWorld.run and checks the return code,
 * the exact messages collected from the source, the world and the saved config. It covers summon,
 * despawn, intensity, status and reload, plus the permission gate. A return of 1 marks success,
 * and 0 marks a refusal with a message.
 */
package com.zallarel;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.zallarel.entity.DemonEntity;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.server.permissions.PermissionSet;

import org.junit.jupiter.api.Test;

class ZallarelCommandsTest {
    private final TestWorld world = new TestWorld();

    @Test
    void summonPutsTheDemonEightBlocksAlongXAndRefusesASecond() throws CommandSyntaxException {
        assertEquals(1, world.run("zallarel summon"));
        DemonEntity demon = ZallarelEvents.activeDemon(world.level);
        assertNotNull(demon);
        // The player stands at x 0.5, so the demon lands eight blocks along x at 8.5.
        assertEquals(8.5, demon.getX());
        // Summoning reserves the dimension under the demon's UUID, and the second summon is then
        // refused with 0.
        assertEquals(demon.getUUID(), ZallarelConfig.activeDemonId("minecraft:overworld"));
        assertEquals(0, world.run("zallarel summon"));
        assertEquals(List.of("The Demon has entered the world.", "A Demon is already present or reserved in this dimension."), world.messages);
    }

    @Test
    void summonIntoASolidBlockFails() throws CommandSyntaxException {
        // A solid block at y 65 in column x 8 fills the summon spot, so nothing is spawned or
        // reserved.
        world.level.solidBlocks.add(new BlockPos(8, 65, 0));
        assertEquals(0, world.run("zallarel summon"));
        assertEquals(List.of("There is no safe space to summon the Demon."), world.messages);
        assertNull(ZallarelConfig.activeDemonId("minecraft:overworld"));
    }

    @Test
    void despawnRemovesTheDemonAndDelaysTheNextSpawn() throws CommandSyntaxException {
        ZallarelConfig.spawnIntervalSeconds = 30;
        DemonEntity demon = world.summon();
        // Despawn returns 1, removes the demon and clears the reservation; with nothing loaded, a
        // second call returns 0.
        assertEquals(1, world.run("zallarel despawn"));
        assertTrue(demon.isRemoved());
        assertNull(ZallarelConfig.activeDemonId("minecraft:overworld"));
        assertEquals(0, world.run("zallarel despawn"));
        assertEquals("No loaded Demon was found; any unloaded Demon reservation remains intact.", world.messages.getLast());
        // Without the despawn delay the first check at tick 20 would schedule a spawn at 820.
        world.tick(1199);
        assertNull(ZallarelEvents.activeDemon(world.level));
        world.tick(1);
        assertNotNull(ZallarelEvents.activeDemon(world.level));
    }

    @Test
    void intensityIsSavedAndOutOfRangeIsRejected() throws Exception {
        assertEquals(1, world.run("zallarel intensity 4"));
        assertEquals("Horror intensity set to 4.", world.messages.getLast());
        // The new value is written to the config file at once.
        assertTrue(Files.readAllLines(TestWorld.CONFIG).contains("intensity=4"));
        // Brigadier rejects 9 against the upper bound of 5 before the command runs, so intensity
        // keeps 4.
        CommandSyntaxException error = assertThrows(CommandSyntaxException.class, () -> world.run("zallarel intensity 9"));
        assertEquals("Integer must not be more than 5, found 9", error.getMessage());
        assertEquals(4, ZallarelConfig.intensity);
    }

    @Test
    void statusReportsIntensityAndWhetherADemonIsActive() throws CommandSyntaxException {
        world.run("zallarel status");
        world.run("zallarel summon");
        world.run("zallarel status");
        // Three commands give three messages in order; only the status line changes once a demon
        // exists.
        assertEquals(List.of("Intensity 3/5; Demon stalking", "The Demon has entered the world.", "Intensity 3/5; Demon active"), world.messages);
    }

    @Test
    void reloadRereadsTheFile() throws Exception {
        Files.writeString(TestWorld.CONFIG, "intensity=2\n");
        // Reload picks up the file written directly by the test and returns 1.
        assertEquals(1, world.run("zallarel reload"));
        assertEquals(2, ZallarelConfig.intensity);
        assertEquals("ZALLAREL configuration reloaded.", world.messages.getLast());
    }

    @Test
    void onlyModeratorsMayRunTheCommand() {
        CommandSourceStack player = new CommandSourceStack(world.player, world.level, new PermissionSet(0), world.messages::add);
        // Without moderator permission the literal cannot be parsed, so Brigadier throws and no
        // message is sent.
        assertThrows(CommandSyntaxException.class, () -> TestWorld.DISPATCHER.execute("zallarel status", player));
        assertTrue(world.messages.isEmpty());
    }
}
