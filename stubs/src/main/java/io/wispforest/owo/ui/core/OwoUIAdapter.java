// Stand-in for owo-lib's OwoUIAdapter.
package io.wispforest.owo.ui.core;

import java.util.function.BiFunction;

import net.minecraft.client.gui.screens.Screen;

public final class OwoUIAdapter<R extends ParentUIComponent> {
    public final R rootComponent;
    private OwoUIAdapter(R rootComponent) { this.rootComponent = rootComponent; }

    public static <R extends ParentUIComponent> OwoUIAdapter<R> create(Screen screen, BiFunction<Sizing, Sizing, R> rootFactory) {
        R root = rootFactory.apply(Sizing.fill(100), Sizing.fill(100));
        // Sets the root to the screen's size directly, with no layout pass, whereas owo-lib lays
        // out and sizes the component tree when it inflates the adapter.
        root.width = screen.width;
        root.height = screen.height;
        return new OwoUIAdapter<>(root);
    }
}
