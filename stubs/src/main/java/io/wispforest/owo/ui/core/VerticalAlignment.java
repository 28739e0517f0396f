// Stand-in for owo-lib's VerticalAlignment.
package io.wispforest.owo.ui.core;

public enum VerticalAlignment {
    CENTER
}
