// Stand-in for owo-lib's ButtonComponent.
package io.wispforest.owo.ui.component;

import io.wispforest.owo.ui.core.OwoUIGraphics;
import io.wispforest.owo.ui.core.UIComponent;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;

public class ButtonComponent extends UIComponent {
    private final Component message;
    private final Consumer<ButtonComponent> onPress;
    /**
     * Draws nothing by default, unlike owo-lib's vanilla-style button.
     */
    private Renderer renderer = (graphics, button, delta) -> {};

    public ButtonComponent(Component message, Consumer<ButtonComponent> onPress) {
        this.message = message;
        this.onPress = onPress;
    }

    public Component getMessage() { return message; }
    public void onPress() { onPress.accept(this); }
    public ButtonComponent renderer(Renderer renderer) { this.renderer = renderer; return this; }
    public int getX() { return x; }
    public int getY() { return y; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    /**
     * Always false here; owo-lib reports whether the mouse is over the button.
     */
    public boolean isHovered() { return false; }

    @Override
    public void draw(OwoUIGraphics graphics) { renderer.draw(graphics, this, 0.0F); }

    public interface Renderer {
        void draw(OwoUIGraphics graphics, ButtonComponent button, float delta);
    }
}
