// Stand-in for Minecraft's client GUI: the current screen, initialised at the window size (854 x 480 unless set).
package net.minecraft.client.gui;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public final class Gui {
    public Screen screen;
    public int width = 854;
    public int height = 480;

    public void setScreen(Screen screen) {
        this.screen = screen;
        screen.init(width, height);
        ScreenEvents.AFTER_INIT.invoker().afterInit(Minecraft.getInstance(), screen, width, height);
    }
}
