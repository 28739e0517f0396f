/*
 * Tests ZallarelConfig.load against hand-written property files. Out-of-range values clamp, and
 * unparsable or missing ones take defaults. Live charm cooldowns and valid demon reservations
 * survive, while the others are dropped. A file that cannot be read leaves the loaded state alone.
 * Each test starts with the config directory present and the file absent.
 */
package com.zallarel;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ZallarelConfigTest {
    /**
     * Fixed UUIDs make the property keys predictable.
     */
    private static final UUID PLAYER = UUID.fromString("00000000-0000-0000-0000-000000000001");
    private static final UUID EXPIRED = UUID.fromString("00000000-0000-0000-0000-000000000002");
    private static final UUID DEMON = UUID.fromString("00000000-0000-0000-0000-000000000003");

    @BeforeEach
    void removeFile() throws IOException {
        Files.createDirectories(TestWorld.CONFIG.getParent());
        Files.deleteIfExists(TestWorld.CONFIG);
    }

    @Test
    void valuesAreClampedAndBadOrMissingOnesFallBack() throws IOException {
        // Expected results: intensity 9 clamps to 5, interval 5 rises to 30, the padded light
        // value trims to 4 and damage 400 clamps to 40. The unparsable speed and the missing event
        // interval fall back to 0.31 and 75.
        write(Map.of("intensity", "9", "spawn_interval_seconds", "5", "max_spawn_light", " 4 ", "damage", "400", "speed", "fast"));
        ZallarelConfig.load();
        assertEquals(5, ZallarelConfig.intensity);
        assertEquals(30, ZallarelConfig.spawnIntervalSeconds);
        assertEquals(4, ZallarelConfig.maxSpawnLight);
        assertEquals(40.0, ZallarelConfig.damage);
        assertEquals(0.31, ZallarelConfig.speed);
        assertEquals(75, ZallarelConfig.eventIntervalSeconds);

        // An unparsable value falls back to the default 3, not to the 5 loaded before.
        write(Map.of("intensity", "abc"));
        ZallarelConfig.load();
        assertEquals(3, ZallarelConfig.intensity);
    }

    @Test
    void loadKeepsLiveCooldownsAndReservationsAndSkipsTheRest() throws IOException {
        // One minute ahead, so the first cooldown is still live at load; the expired entry holds
        // time 1.
        long future = System.currentTimeMillis() + 60_000L;
        write(Map.of(
                "charm_cooldown." + PLAYER, Long.toString(future),
                "charm_cooldown." + EXPIRED, "1",
                "charm_cooldown.not-a-uuid", Long.toString(future),
                "active_demon.minecraft:overworld", DEMON.toString(),
                "active_demon.minecraft:the_nether", "not-a-uuid"));
        ZallarelConfig.load();
        assertTrue(ZallarelConfig.isCharmOnCooldown(PLAYER));
        // Loaded within moments of writing, the cooldown still reports 60 seconds left.
        assertEquals(60L, ZallarelConfig.charmCooldownSeconds(PLAYER));
        assertFalse(ZallarelConfig.isCharmOnCooldown(EXPIRED));
        assertEquals(DEMON, ZallarelConfig.activeDemonId("minecraft:overworld"));
        assertNull(ZallarelConfig.activeDemonId("minecraft:the_nether"));

        // The load rewrote the file normalized: defaults filled in, bad and expired entries gone.
        Properties saved = read();
        assertEquals("75", saved.getProperty("event_interval_seconds"));
        assertEquals(Long.toString(future), saved.getProperty("charm_cooldown." + PLAYER));
        assertEquals(DEMON.toString(), saved.getProperty("active_demon.minecraft:overworld"));
        // The file holds 13 entries: the settings with defaults filled in, one cooldown and one
        // reservation.
        assertEquals(13, saved.size());
    }

    @Test
    void anUnreadableFileKeepsTheCurrentValues() throws IOException {
        ZallarelConfig.intensity = 5;
        // reserveDemon must write the file, since Files.delete throws when no file is there.
        ZallarelConfig.reserveDemon("minecraft:overworld", DEMON);
        // A directory in the file's place can be neither read nor written.
        Files.delete(TestWorld.CONFIG);
        Files.createDirectory(TestWorld.CONFIG);
        try {
            ZallarelConfig.load();
            assertEquals(5, ZallarelConfig.intensity);
            assertEquals(DEMON, ZallarelConfig.activeDemonId("minecraft:overworld"));
        } finally {
            // Removing the directory lets later tests create the file again.
            Files.delete(TestWorld.CONFIG);
        }
    }

    private static void write(Map<String, String> values) throws IOException {
        Properties properties = new Properties();
        properties.putAll(values);
        try (Writer writer = Files.newBufferedWriter(TestWorld.CONFIG)) {
            // Properties.store escapes the colons in the reservation keys; read undoes this with
            // Properties.load.
            properties.store(writer, null);
        }
    }

    private static Properties read() throws IOException {
        Properties properties = new Properties();
        try (Reader reader = Files.newBufferedReader(TestWorld.CONFIG)) {
            properties.load(reader);
        }
        return properties;
    }
}
