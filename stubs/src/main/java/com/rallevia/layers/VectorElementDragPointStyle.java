/*
 * Stand-in for the com.rallevia map SDK (a native map renderer, not served by Maven): plain Java
 * state with the members the app and the in-tree JNI binding classes use; nothing is drawn.
 */
package com.rallevia.layers;

public enum VectorElementDragPointStyle {
    VECTOR_ELEMENT_DRAG_POINT_STYLE_NORMAL,
    VECTOR_ELEMENT_DRAG_POINT_STYLE_VIRTUAL,
    VECTOR_ELEMENT_DRAG_POINT_STYLE_SELECTED;

    public final int swigValue() {
        return ordinal();
    }

    public static VectorElementDragPointStyle swigToEnum(int value) {
        return values()[value];
    }
}
