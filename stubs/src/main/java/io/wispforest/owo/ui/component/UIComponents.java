// Stand-in for owo-lib's UIComponents.
package io.wispforest.owo.ui.component;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;

public final class UIComponents {
    private UIComponents() {}
    public static LabelComponent label(Component text) { return new LabelComponent(text); }

    public static ButtonComponent button(Component message, Consumer<ButtonComponent> onPress) {
        return new ButtonComponent(message, onPress);
    }
}
