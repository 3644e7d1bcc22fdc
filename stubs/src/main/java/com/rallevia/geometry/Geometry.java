/*
 * Stand-in for the com.rallevia map SDK (a native map renderer, not served by Maven): plain Java
 * state with the members the app and the in-tree JNI binding classes use; nothing is drawn.
 */
package com.rallevia.geometry;

import com.rallevia.core.MapBounds;
import com.rallevia.core.MapPos;

/** Base of the shapes. */
public abstract class Geometry {
    public abstract MapBounds getBounds();

    public MapPos getCenterPos() {
        return getBounds().getCenter();
    }

    public static Geometry swigCreatePolymorphicInstance(long cPtr, boolean cMemoryOwn) {
        return null;
    }
}
