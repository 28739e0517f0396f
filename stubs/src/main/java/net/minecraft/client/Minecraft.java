// Stand-in for Minecraft's client.
package net.minecraft.client;

import net.minecraft.client.gui.Gui;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;

public final class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public ClientLevel level;
    public LocalPlayer player;
    /**
     * Holds the current screen in this stub, whereas the real client keeps the screen and
     * setScreen on Minecraft itself and its Gui draws the in-game HUD.
     */
    public final Gui gui = new Gui();
    public final Options options = new Options();
    public boolean running = true;
    public static Minecraft getInstance() { return INSTANCE; }
    public void stop() { running = false; }
}
