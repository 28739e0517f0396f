// Stand-in for owo-lib's OwoUIGraphics: the drawing calls the mod makes; they draw nothing here.
package io.wispforest.owo.ui.core;

import net.minecraft.network.chat.Component;

public class OwoUIGraphics {
    public void fill(int x1, int y1, int x2, int y2, int color) {}
    public void drawRectOutline(int x, int y, int width, int height, int color) {}
    public void drawGradientRect(int x, int y, int width, int height, int topLeft, int topRight, int bottomRight, int bottomLeft) {}
    public void drawCircle(int centerX, int centerY, int segments, double radius, Color color) {}
    public void drawLine(int x1, int y1, int x2, int y2, double thickness, Color color) {}
    public void drawText(Component text, float x, float y, float scale, int color) {}
}
