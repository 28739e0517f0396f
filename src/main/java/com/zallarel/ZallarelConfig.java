/*
 * Keeps the mod's settings and persisted state in static fields and maps, backed by a properties
 * file. load reads the file, clamps each setting into its range, rebuilds the charm cooldown and
 * Demon reservation maps from prefixed keys, and then calls save to write every key back in
 * normalized form. Each mutator rewrites the whole file immediately, so counters, cooldowns and
 * reservations survive a restart.
 */
package com.zallarel;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class ZallarelConfig {
    /**
     * A relative path, so it resolves against the server's working directory.
     */
    private static final Path CONFIG_PATH = Path.of("config", "zallarel.properties");
    private static final String COOLDOWN_PREFIX = "charm_cooldown.";
    private static final String ACTIVE_DEMON_PREFIX = "active_demon.";
    /**
     * Player UUID to cooldown end time in epoch milliseconds.
     */
    private static final Map<UUID, Long> CHARM_COOLDOWNS = new ConcurrentHashMap<>();
    /**
     * Caller-supplied subject key to the UUID of the Demon reserved for it.
     */
    private static final Map<String, UUID> ACTIVE_DEMONS = new ConcurrentHashMap<>();
    public static int intensity = 3;
    public static int spawnIntervalSeconds = 240;
    public static int eventIntervalSeconds = 75;
    public static int maxSpawnLight = 7;
    public static int encounters;
    public static int banishmentResistance;
    public static double aggression = 1.0D;
    public static double damage = 9.0D;
    public static double speed = 0.31D;
    public static double maxHealth = 90.0D;
    public static double detectionRange = 48.0D;

    private ZallarelConfig() {
    }

    public static void load() {
        Properties properties = new Properties();
        // If the file is missing, properties stays empty and every setting takes its default. If it
        // is unreadable, the current values are kept and the file is not overwritten.
        if (Files.exists(CONFIG_PATH)) {
            try (InputStream input = Files.newInputStream(CONFIG_PATH)) {
                properties.load(input);
            } catch (IOException exception) {
                Zallarel.LOGGER.warn("Could not read ZALLAREL configuration", exception);
                return;
            }
        }
        // A missing or non-numeric value falls back to the default and an out-of-range one is
        // clamped, e.g. intensity=9 becomes 5 and intensity=abc becomes 3.
        intensity = clamp(parseInt(properties, "intensity", 3), 1, 5);
        spawnIntervalSeconds = clamp(parseInt(properties, "spawn_interval_seconds", 240), 30, 86_400);
        eventIntervalSeconds = clamp(parseInt(properties, "event_interval_seconds", 75), 15, 3_600);
        maxSpawnLight = clamp(parseInt(properties, "max_spawn_light", 7), 0, 15);
        // These counters are only floored, so encounters=-4 is stored as 0 and there is no upper
        // bound.
        encounters = Math.max(0, parseInt(properties, "encounters", 0));
        banishmentResistance = Math.max(0, parseInt(properties, "banishment_resistance", 0));
        aggression = clamp(parseDouble(properties, "aggression", 1.0D), 0.0D, 5.0D);
        damage = clamp(parseDouble(properties, "damage", 9.0D), 1.0D, 40.0D);
        speed = clamp(parseDouble(properties, "speed", 0.31D), 0.1D, 0.8D);
        maxHealth = clamp(parseDouble(properties, "max_health", 90.0D), 20.0D, 500.0D);
        detectionRange = clamp(parseDouble(properties, "detection_range", 48.0D), 16.0D, 128.0D);
        // Cleared before refilling so that a reload drops entries that are no longer in the file.
        CHARM_COOLDOWNS.clear();
        ACTIVE_DEMONS.clear();
        long now = System.currentTimeMillis();
        for (String key : properties.stringPropertyNames()) {
            if (key.startsWith(COOLDOWN_PREFIX)) {
                try {
                    // A malformed UUID or a non-numeric end time throws IllegalArgumentException
                    // (NumberFormatException is a subclass), and that one entry is skipped.
                    UUID playerId = UUID.fromString(key.substring(COOLDOWN_PREFIX.length()));
                    long end = Long.parseLong(properties.getProperty(key));
                    // Expired cooldowns are dropped on load
                    if (end > now) {
                        CHARM_COOLDOWNS.put(playerId, end);
                    }
                } catch (IllegalArgumentException ignored) {
                }
            } else if (key.startsWith(ACTIVE_DEMON_PREFIX)) {
                try {
                    // The suffix after the prefix is kept verbatim as the subject key, while the
                    // value must parse as a UUID.
                    String subjectKey = key.substring(ACTIVE_DEMON_PREFIX.length());
                    ACTIVE_DEMONS.put(subjectKey, UUID.fromString(properties.getProperty(key)));
                } catch (IllegalArgumentException ignored) {
                }
            }
        }
        // Writes back defaults and clamped values and drops bad or expired entries from the file.
        save();
    }

    public static void save() {
        Properties properties = new Properties();
        properties.setProperty("intensity", Integer.toString(intensity));
        properties.setProperty("spawn_interval_seconds", Integer.toString(spawnIntervalSeconds));
        properties.setProperty("event_interval_seconds", Integer.toString(eventIntervalSeconds));
        properties.setProperty("max_spawn_light", Integer.toString(maxSpawnLight));
        properties.setProperty("encounters", Integer.toString(encounters));
        properties.setProperty("banishment_resistance", Integer.toString(banishmentResistance));
        properties.setProperty("aggression", Double.toString(aggression));
        properties.setProperty("damage", Double.toString(damage));
        properties.setProperty("speed", Double.toString(speed));
        properties.setProperty("max_health", Double.toString(maxHealth));
        properties.setProperty("detection_range", Double.toString(detectionRange));
        long now = System.currentTimeMillis();
        // Expired cooldowns still in the map are left out, so the file is pruned on every save.
        CHARM_COOLDOWNS.forEach((playerId, end) -> {
            if (end > now) {
                properties.setProperty(COOLDOWN_PREFIX + playerId, Long.toString(end));
            }
        });
        ACTIVE_DEMONS.forEach((subjectKey, demonId) -> properties.setProperty(ACTIVE_DEMON_PREFIX + subjectKey, demonId.toString()));
        try {
            // Creates the config directory if needed; a failed write is only logged and the
            // in-memory state stays as it is.
            Files.createDirectories(CONFIG_PATH.getParent());
            try (OutputStream output = Files.newOutputStream(CONFIG_PATH)) {
                properties.store(output, "ZALLAREL server configuration");
            }
        } catch (IOException exception) {
            Zallarel.LOGGER.warn("Could not save ZALLAREL configuration", exception);
        }
    }

    public static void recordEncounter() {
        encounters++;
        save();
    }

    public static UUID activeDemonId(String subjectKey) {
        return ACTIVE_DEMONS.get(subjectKey);
    }

    public static void reserveDemon(String subjectKey, UUID demonId) {
        ACTIVE_DEMONS.put(subjectKey, demonId);
        save();
    }

    // A null demonId clears any reservation; otherwise only a matching one is removed
    public static void clearDemonReservation(String subjectKey, UUID demonId) {
        // The two-argument remove deletes only when the key still maps to that UUID, and the file
        // is rewritten only if something was removed.
        boolean changed = demonId == null ? ACTIVE_DEMONS.remove(subjectKey) != null : ACTIVE_DEMONS.remove(subjectKey, demonId);
        if (changed) {
            save();
        }
    }

    /**
     * Returns the new count, e.g. 2 becomes 3 and 3 is returned.
     */
    public static int increaseBanishmentResistance() {
        banishmentResistance++;
        save();
        return banishmentResistance;
    }

    public static boolean isCharmOnCooldown(UUID playerId) {
        Long end = CHARM_COOLDOWNS.get(playerId);
        if (end == null) {
            return false;
        }
        // The expired entry is removed here without a save; the file still holds it until the next
        // save leaves it out.
        if (end <= System.currentTimeMillis()) {
            CHARM_COOLDOWNS.remove(playerId);
            return false;
        }
        return true;
    }

    // Remaining cooldown, rounded up to whole seconds
    public static long charmCooldownSeconds(UUID playerId) {
        Long end = CHARM_COOLDOWNS.get(playerId);
        if (end == null) {
            return 0L;
        }
        // Adding 999 rounds up: 1500 ms left gives 2 and 1 ms gives 1, while a past end such as
        // -2000 ms gives -1, which the max raises to 0.
        return Math.max(0L, (end - System.currentTimeMillis() + 999L) / 1_000L);
    }

    public static void startCharmCooldown(UUID playerId, int seconds) {
        // The long multiplication keeps large second counts from overflowing int, e.g. 30 gives
        // now + 30000; any earlier cooldown for the player is replaced.
        CHARM_COOLDOWNS.put(playerId, System.currentTimeMillis() + seconds * 1_000L);
        save();
    }

    private static int parseInt(Properties properties, String key, int fallback) {
        try {
            // The default passed to getProperty is the fallback's own text, so a missing key
            // parses straight to the fallback; trim accepts surrounding spaces.
            return Integer.parseInt(properties.getProperty(key, Integer.toString(fallback)).trim());
        } catch (NumberFormatException exception) {
            return fallback;
        }
    }

    private static double parseDouble(Properties properties, String key, double fallback) {
        try {
            return Double.parseDouble(properties.getProperty(key, Double.toString(fallback)).trim());
        } catch (NumberFormatException exception) {
            return fallback;
        }
    }

    private static int clamp(int value, int minimum, int maximum) {
        // Assumes minimum is at most maximum; values inside the range are returned unchanged.
        return Math.max(minimum, Math.min(maximum, value));
    }

    private static double clamp(double value, double minimum, double maximum) {
        return Math.max(minimum, Math.min(maximum, value));
    }
}
