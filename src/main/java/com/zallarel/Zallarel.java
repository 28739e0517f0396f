/*
 * Fabric entry point: loads the configuration first, then initializes progress tracking, items,
 * entities, events and commands in that order, with MOD_ID naming the shared logger.
 */
package com.zallarel;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Zallarel implements ModInitializer {
    public static final String MOD_ID = "zallarel";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        ZallarelConfig.load();
        PlayerHorrorProgress.initialize();
        ZallarelItems.initialize();
        ZallarelEntities.initialize();
        ZallarelEvents.initialize();
        ZallarelCommands.initialize();
    }
}
