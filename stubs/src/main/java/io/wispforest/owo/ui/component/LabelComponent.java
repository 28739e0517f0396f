// Stand-in for owo-lib's LabelComponent.
package io.wispforest.owo.ui.component;

import io.wispforest.owo.ui.core.Color;
import io.wispforest.owo.ui.core.HorizontalAlignment;
import io.wispforest.owo.ui.core.UIComponent;

import net.minecraft.network.chat.Component;

public class LabelComponent extends UIComponent {
    private final Component text;
    public LabelComponent(Component text) { this.text = text; }
    public Component text() { return text; }
    /**
     * These styling setters are ignored and return this unchanged.
     */
    public LabelComponent color(Color color) { return this; }
    public LabelComponent shadow(boolean shadow) { return this; }
    public LabelComponent horizontalTextAlignment(HorizontalAlignment alignment) { return this; }
    public LabelComponent maxWidth(int maxWidth) { return this; }
}
