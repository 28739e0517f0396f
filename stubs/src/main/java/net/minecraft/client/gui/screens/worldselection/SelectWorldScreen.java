// Stand-in for Minecraft's SelectWorldScreen.
package net.minecraft.client.gui.screens.worldselection;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class SelectWorldScreen extends Screen {
    /**
     * Drops lastScreen, which Minecraft keeps.
     */
    public SelectWorldScreen(Screen lastScreen) { super(Component.literal("Select World")); }
}
