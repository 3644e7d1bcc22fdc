/*
 * Stand-in for the com.rallevia map SDK (a native map renderer, not served by Maven): plain Java
 * state with the members the app and the in-tree JNI binding classes use; nothing is drawn.
 */
package com.rallevia.ui;

import com.rallevia.core.MapPos;
import com.rallevia.core.ScreenPos;
import com.rallevia.vectorelements.VectorElement;

public class VectorElementDragInfo {
    private VectorElement element;
    private MapPos mapPos;
    private ScreenPos screenPos;

    public VectorElementDragInfo(long cPtr, boolean cMemoryOwn) {
    }

    public VectorElementDragInfo(VectorElement element, MapPos mapPos, ScreenPos screenPos) {
        this.element = element;
        this.mapPos = mapPos;
        this.screenPos = screenPos;
    }

    public VectorElement getVectorElement() {
        return element;
    }

    public MapPos getMapPos() {
        return mapPos;
    }

    public ScreenPos getScreenPos() {
        return screenPos;
    }
}
