// Stand-in for owo-lib's BaseOwoScreen: on init builds its adapter's root and hands it to build; a frame draws the tree.
package io.wispforest.owo.ui.base;

import io.wispforest.owo.ui.core.OwoUIAdapter;
import io.wispforest.owo.ui.core.OwoUIGraphics;
import io.wispforest.owo.ui.core.ParentUIComponent;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public abstract class BaseOwoScreen<R extends ParentUIComponent> extends Screen {
    public OwoUIAdapter<R> uiAdapter;
    protected BaseOwoScreen(Component title) { super(title); }
    protected abstract OwoUIAdapter<R> createAdapter();
    protected abstract void build(R root);

    @Override
    protected void init() { uiAdapter = createAdapter(); build(uiAdapter.rootComponent); }
    public void render(OwoUIGraphics graphics, int mouseX, int mouseY, float delta) { uiAdapter.rootComponent.draw(graphics); }
}
