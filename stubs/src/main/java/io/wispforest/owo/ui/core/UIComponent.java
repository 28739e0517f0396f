// Stand-in for owo-lib's UIComponent.
package io.wispforest.owo.ui.core;

public abstract class UIComponent {
    protected int x;
    protected int y;
    protected int width;
    protected int height;
    public Sizing horizontalSizing = Sizing.content();
    public Sizing verticalSizing = Sizing.content();
    public UIComponent horizontalSizing(Sizing sizing) { horizontalSizing = sizing; return this; }

    public UIComponent sizing(Sizing horizontal, Sizing vertical) {
        horizontalSizing = horizontal;
        verticalSizing = vertical;
        return this;
    }

    public int x() { return x; }
    public int y() { return y; }
    public int width() { return width; }
    public int height() { return height; }
    /**
     * Draws nothing here and takes only the graphics, unlike owo-lib, whose draw also receives the
     * mouse position and tick times.
     */
    public void draw(OwoUIGraphics graphics) {}
}
