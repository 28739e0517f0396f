// Stand-in for owo-lib's FlowLayout.
package io.wispforest.owo.ui.container;

import io.wispforest.owo.ui.core.ParentUIComponent;
import io.wispforest.owo.ui.core.Sizing;

public class FlowLayout extends ParentUIComponent {
    public FlowLayout(Sizing horizontalSizing, Sizing verticalSizing) { sizing(horizontalSizing, verticalSizing); }
    /**
     * The gap is ignored here.
     */
    public FlowLayout gap(int gap) { return this; }
}
