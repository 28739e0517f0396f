/*
 * Builds a replacement title menu with owo-ui. build lays out a centered row holding a menu panel
 * and, on wide screens, a lore panel. The menu has a red notice and four buttons, which open the
 * world list, the server list or the options screen, or stop the game. Both panels use drawPanel
 * as their surface. The root's surface is drawBackdrop, a night forest with a cabin, drifting mist
 * and an occasional dark figure, timed from the values captured at construction.
 */
package com.zallarel.client.screen;

import io.wispforest.owo.ui.base.BaseOwoScreen;
import io.wispforest.owo.ui.component.ButtonComponent;
import io.wispforest.owo.ui.component.LabelComponent;
import io.wispforest.owo.ui.component.UIComponents;
import io.wispforest.owo.ui.container.FlowLayout;
import io.wispforest.owo.ui.container.UIContainers;
import io.wispforest.owo.ui.core.Color;
import io.wispforest.owo.ui.core.HorizontalAlignment;
import io.wispforest.owo.ui.core.Insets;
import io.wispforest.owo.ui.core.OwoUIAdapter;
import io.wispforest.owo.ui.core.OwoUIGraphics;
import io.wispforest.owo.ui.core.ParentUIComponent;
import io.wispforest.owo.ui.core.Sizing;
import io.wispforest.owo.ui.core.VerticalAlignment;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.multiplayer.JoinMultiplayerScreen;
import net.minecraft.client.gui.screens.options.OptionsScreen;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

public final class ZallarelTitleScreen extends BaseOwoScreen<FlowLayout> {
    private static final int TEXT = 0xFFDAD7D2;
    private static final int MUTED = 0xFF9A9290;
    private final long openedAt = System.currentTimeMillis();
    /**
     * A value from 0 to 58 that shifts the figure's 63-second cycle, so separately opened screens
     * show it at different seconds; floorMod keeps it non-negative.
     */
    private final long shadowPhase = Math.floorMod(System.nanoTime(), 59L);

    public ZallarelTitleScreen() {
        super(Component.literal("ZALLAREL"));
    }

    @Override
    @NotNull
    protected OwoUIAdapter<FlowLayout> createAdapter() {
        return OwoUIAdapter.create(this, UIContainers::verticalFlow);
    }

    @Override
    protected void build(FlowLayout root) {
        // The surface is redrawn on every frame, which is what lets the mist and the figure in
        // drawBackdrop change over time.
        root.surface((graphics, component) -> drawBackdrop(graphics, component));
        root.alignment(HorizontalAlignment.CENTER, VerticalAlignment.CENTER);

        FlowLayout menu = UIContainers.verticalFlow(Sizing.fixed(280), Sizing.content());
        menu.padding(Insets.of(12));
        menu.gap(5);
        menu.surface(this::drawPanel);

        LabelComponent notice = UIComponents.label(Component.literal("ENTER IF YOU MUST"));
        notice.color(Color.ofRgb(0xB94A50));
        notice.shadow(true);
        notice.horizontalSizing(Sizing.fill(100));
        notice.horizontalTextAlignment(HorizontalAlignment.CENTER);
        menu.child(notice);

        menu.child(menuButton("SINGLEPLAYER",
            button -> Minecraft.getInstance().gui.setScreen(new SelectWorldScreen(this))));
        menu.child(menuButton("MULTIPLAYER",
            button -> Minecraft.getInstance().gui.setScreen(new JoinMultiplayerScreen(this))));
        menu.child(menuButton("OPTIONS",
            button -> Minecraft.getInstance().gui.setScreen(new OptionsScreen(this, Minecraft.getInstance().options))));
        menu.child(menuButton("QUIT GAME", button -> Minecraft.getInstance().stop()));

        FlowLayout composition = UIContainers.horizontalFlow(Sizing.content(), Sizing.content());
        composition.gap(16);
        composition.verticalAlignment(VerticalAlignment.CENTER);
        composition.child(menu);

        // The lore panel only fits on wide screens.
        if (width >= 760) {
            FlowLayout lore = UIContainers.verticalFlow(Sizing.fixed(235), Sizing.fixed(164));
            lore.padding(Insets.of(12));
            lore.gap(9);
            lore.surface(this::drawPanel);
            LabelComponent heading = UIComponents.label(Component.literal("THE FOREST IS QUIET"));
            heading.color(Color.ofRgb(0xC5BDB7));
            heading.shadow(true);
            lore.child(heading);
            LabelComponent body = UIComponents.label(Component.literal(
                "Then the footsteps stop.\n\nThe dark is not empty, and the woods remember every encounter."));
            body.color(Color.ofRgb(TEXT));
            // The 235-wide panel minus 12 of padding on each side leaves 211, so capping the body
            // at 205 makes it wrap inside the panel.
            body.maxWidth(205);
            lore.child(body);
            LabelComponent warning = UIComponents.label(Component.literal("LISTEN BEFORE YOU RUN."));
            warning.color(Color.ofRgb(MUTED));
            warning.shadow(true);
            lore.child(warning);
            composition.child(lore);
        }

        root.child(composition);
    }

    /**
     * Replaces the button's default look with a flat fill, an outline and a 2-pixel strip inside
     * the left edge, each of which changes color on hover. The fixed width of 230 fits the
     * 280-wide menu less its 24 of padding.
     */
    private ButtonComponent menuButton(String label, Consumer<ButtonComponent> action) {
        var button = UIComponents.button(Component.literal(label), action);
        button.renderer((graphics, component, delta) -> {
            int x = component.getX();
            int y = component.getY();
            int w = component.getWidth();
            int h = component.getHeight();
            graphics.fill(x, y, x + w, y + h, component.isHovered() ? 0xE0220B10 : 0xD00B0C0F);
            graphics.drawRectOutline(x, y, w, h, component.isHovered() ? 0xFF9A3038 : 0xFF3D2025);
            graphics.fill(x + 1, y + 1, x + 3, y + h - 1, component.isHovered() ? 0xFFCB5258 : 0xFF642B31);
        });
        button.sizing(Sizing.fixed(230), Sizing.fixed(22));
        return button;
    }

    private void drawPanel(OwoUIGraphics graphics, ParentUIComponent component) {
        int x = component.x();
        int y = component.y();
        int w = component.width();
        int h = component.height();
        graphics.drawGradientRect(x, y, w, h, 0xE0111216, 0xE00B0D11, 0xE0050609, 0xE00A0B0F);
        graphics.drawRectOutline(x, y, w, h, 0xB05A252B);
        graphics.fill(x + 1, y + 1, x + w - 1, y + 2, 0xFF7B3037);
    }

    private void drawBackdrop(OwoUIGraphics g, ParentUIComponent root) {
        int w = root.width(); int h = root.height(); int x = root.x(); int y = root.y();
        long now = System.currentTimeMillis();
        // The ground line sits at 78% of the height, and the trees, cabin and figure are all
        // placed relative to it.
        int ground = y + (int) (h * 0.78);
        g.drawGradientRect(x, y, w, h, 0xFF07090D, 0xFF0B0D12, 0xFF030406, 0xFF07080B);
        g.drawCircle(x + (int)(w * 0.73), y + (int)(h * 0.29), 48, 38, Color.ofArgb(0x20C6C0B6));
        g.fill(x, ground, x + w, y + h, 0xFF07090B);
        // Background tree line, with a gap left open around the cabin.
        for (int i = 0; i < 25; i++) {
            // Steps of w / 24 put tree 0 on the left edge and tree 24 on the right. Even indices
            // from 6 to 18 are skipped, which drops seven trees from the middle.
            int tx = x + i * w / 24;
            if (i % 2 == 0 && i > 5 && i < 19) continue;
            // Since 17 is one less than 18, heights run in a falling sawtooth between 22% and 39%
            // of the screen height: tree 0 is 22%, tree 1 is 39%, tree 2 is 38%, and so on.
            int height = h * (22 + (i * 17 % 18)) / 100;
            int trunk = 3 + i % 5;
            g.drawLine(tx, ground, tx, ground - height, trunk, Color.ofArgb(0xFF0A0D12));
            // Each tree gets two branches, one leaning left from a third of the way up and one
            // leaning right from halfway up. Each reaches a quarter of the tree's height across
            // and is at least 2 pixels thick.
            g.drawLine(tx, ground - height / 3, tx - height / 4, ground - height / 2, Math.max(2, trunk / 2), Color.ofArgb(0xFF0A0D12));
            g.drawLine(tx, ground - height / 2, tx + height / 4, ground - height * 2 / 3, Math.max(2, trunk / 2), Color.ofArgb(0xFF0A0D12));
        }
        // Cabin size scales with the screen but is clamped: a 960 by 540 screen gives 137 by 90,
        // and a small screen never goes below 72 by 48.
        int cabinW = Math.min(154, Math.max(72, w / 7)); int cabinH = Math.min(92, Math.max(48, h / 6));
        int cx = x + w * 68 / 100; int cy = ground - cabinH;
        g.fill(cx, cy, cx + cabinW, ground, 0xFF09090B);
        g.drawLine(cx - 9, cy + 2, cx + cabinW / 2, cy - cabinH / 3, 5, Color.ofArgb(0xFF08090B));
        g.drawLine(cx + cabinW / 2, cy - cabinH / 3, cx + cabinW + 9, cy + 2, 5, Color.ofArgb(0xFF08090B));
        g.fill(cx + cabinW / 5, cy + cabinH / 3, cx + cabinW / 3, cy + cabinH / 2, 0xFF30191B);
        g.fill(cx + cabinW * 3 / 5, cy + cabinH / 3, cx + cabinW * 4 / 5, cy + cabinH / 2, 0xFF181719);
        // The mist offset swings up to 14 pixels each way over about 56.5 seconds; the two bands
        // use opposite signs, so they drift apart and back.
        int mist = (int) (Math.sin(now / 9000.0) * 14);
        g.fill(x + mist, y + h * 59 / 100, x + w + mist, y + h * 63 / 100, 0x20252A31);
        g.fill(x - mist, y + h * 67 / 100, x + w - mist, y + h * 71 / 100, 0x18363A40);
        // Foreground trunks framing both edges of the screen.
        for (int i = 0; i < 8; i++) {
            // Four trunks step inward from the left edge and four from the right, each w / 24
            // apart, growing from 34% to 55% of the height with their index.
            int tx = x + (i < 4 ? i * w / 24 : w - (i - 4) * w / 24); int height = h * (34 + i * 3) / 100;
            // Trunks start at the bottom of the screen and cover the ground strip, with widths 8,
            // 11, 14 and 17 repeating.
            Color c = Color.ofArgb(0xFF030407); g.drawLine(tx, y + h, tx, ground - height / 2, 8 + i % 4 * 3, c);
            g.drawLine(tx, ground - height / 4, tx - height / 3, ground - height / 2, 4, c);
        }
        // A figure briefly appears between the trees once the screen has been open a while.
        long secondsOpen = (now - openedAt) / 1000;
        // The figure shows only after 18 seconds, and then for 4 of every 63 seconds: with
        // shadowPhase 10 it appears at seconds 53 to 56, then 116 to 119.
        if (secondsOpen > 18 && Math.floorMod(secondsOpen + shadowPhase, 63) < 4) {
            int sx = x + w * 59 / 100; int sy = ground - h / 5;
            Color c = Color.ofArgb(0xFF020304);
            g.drawLine(sx, ground, sx, sy, 7, c); g.drawLine(sx, sy + h / 13, sx - h / 18, sy + h / 5, 3, c);
            g.drawLine(sx, sy + h / 13, sx + h / 15, sy + h / 5, 3, c);
        }
        // The title and subtitle are drawn last, so they lie over all the scenery.
        g.drawText(Component.literal("ZALLAREL"), x + w / 2f - 112, y + h * 0.16f, 3, 0xFFE2DFDA);
        g.drawText(Component.literal("SOMETHING IS WATCHING."), x + w / 2f - 57, y + h * 0.16f + 38, 1, 0xFF928A88);
    }
}
