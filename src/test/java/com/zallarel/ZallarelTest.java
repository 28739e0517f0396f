/*
 * Checks the start-up that TestWorld's static loader triggers. This covers the default config file
 * on disk, the registry entries for both items and the demon type, and the player join record. It
 * also covers the demon's base attributes and the reservation made when a demon enters a level.
 */
package com.zallarel;

import static org.junit.jupiter.api.Assertions.*;

import com.zallarel.entity.DemonEntity;

import java.io.Reader;
import java.nio.file.Files;
import java.util.Properties;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.junit.jupiter.api.Test;

class ZallarelTest {
    @Test
    void startRegistersTheModAndWritesTheDefaultConfig() throws Exception {
        // Loading TestWorld starts the mod through fabric.mod.json with no config file present.
        assertNotNull(TestWorld.DISPATCHER);
        Properties saved = new Properties();
        try (Reader reader = Files.newBufferedReader(TestWorld.CONFIG)) {
            saved.load(reader);
        }
        // With no file present, start-up writes the defaults: intensity 3, a 240 s interval, light
        // 7 and damage 9.0.
        assertEquals("3", saved.getProperty("intensity"));
        assertEquals("240", saved.getProperty("spawn_interval_seconds"));
        assertEquals("7", saved.getProperty("max_spawn_light"));
        assertEquals("9.0", saved.getProperty("damage"));

        assertSame(ZallarelItems.BANISHMENT_CROSS, BuiltInRegistries.ITEM.getValue(Identifier.fromNamespaceAndPath("zallarel", "banishment_cross")));
        assertSame(ZallarelItems.WARDING_CHARM, BuiltInRegistries.ITEM.getValue(Identifier.fromNamespaceAndPath("zallarel", "warding_charm")));
        assertSame(ZallarelEntities.DEMON, BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.fromNamespaceAndPath("zallarel", "demon")));

        TestWorld world = new TestWorld();
        // The join handler attaches the progress record.
        assertEquals(new PlayerHorrorProgress(0, 0), world.player.getAttached(PlayerHorrorProgress.ATTACHMENT));
        DemonEntity demon = ZallarelEntities.DEMON.create(world.level);
        // The base attributes are 90 health and 0.31 speed, the same speed the config defaults to.
        assertEquals(90.0, demon.getAttributeValue(Attributes.MAX_HEALTH));
        assertEquals(0.31, demon.getAttributeValue(Attributes.MOVEMENT_SPEED));
        // The entity-load handler reserves the dimension for a demon that enters it.
        world.level.addFreshEntity(demon);
        assertTrue(ZallarelEvents.hasActiveDemon(world.level));
        // The status command runs for the moderator player and returns 1.
        assertEquals(1, world.run("zallarel status"));
    }
}
