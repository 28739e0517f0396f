// Stand-in for owo-lib's HorizontalAlignment.
package io.wispforest.owo.ui.core;

public enum HorizontalAlignment {
    CENTER
}
