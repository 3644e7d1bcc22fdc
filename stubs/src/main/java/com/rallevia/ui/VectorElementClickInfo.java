/*
 * Stand-in for the com.rallevia map SDK (a native map renderer, not served by Maven): plain Java
 * state with the members the app and the in-tree JNI binding classes use; nothing is drawn.
 */
package com.rallevia.ui;

import com.rallevia.core.MapPos;
import com.rallevia.vectorelements.VectorElement;

public class VectorElementClickInfo {
    private final ClickType clickType;
    private final MapPos clickPos;
    private final VectorElement element;

    public VectorElementClickInfo(ClickType clickType, MapPos clickPos, VectorElement element) {
        this.clickType = clickType;
        this.clickPos = clickPos;
        this.element = element;
    }

    public ClickType getClickType() {
        return clickType;
    }

    public MapPos getClickPos() {
        return clickPos;
    }

    public VectorElement getVectorElement() {
        return element;
    }
}
