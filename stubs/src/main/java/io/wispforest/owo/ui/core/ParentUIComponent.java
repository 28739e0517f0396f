// Stand-in for owo-lib's ParentUIComponent.
package io.wispforest.owo.ui.core;

import java.util.ArrayList;
import java.util.List;

public abstract class ParentUIComponent extends UIComponent {
    public final List<UIComponent> children = new ArrayList<>();
    private Surface surface;
    public ParentUIComponent child(UIComponent child) { children.add(child); return this; }
    public ParentUIComponent surface(Surface surface) { this.surface = surface; return this; }
    /**
     * These alignment and padding setters are ignored here; owo-lib uses them in layout.
     */
    public ParentUIComponent alignment(HorizontalAlignment horizontal, VerticalAlignment vertical) { return this; }
    public ParentUIComponent verticalAlignment(VerticalAlignment vertical) { return this; }
    public ParentUIComponent padding(Insets padding) { return this; }

    @Override
    public void draw(OwoUIGraphics graphics) {
        if (surface != null) surface.draw(graphics, this);
        children.forEach(child -> child.draw(graphics));
    }

    public interface Surface {
        void draw(OwoUIGraphics graphics, ParentUIComponent component);
    }
}
