/*
 * Stand-in for the com.rallevia map SDK (a native map renderer, not served by Maven): plain Java
 * state with the members the app and the in-tree JNI binding classes use; nothing is drawn.
 */
package com.rallevia.core;

/** A position on the map view in pixels. */
public class ScreenPos {
    private final float x;
    private final float y;

    public ScreenPos(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    @Override
    public String toString() {
        return "ScreenPos [x=" + x + ", y=" + y + "]";
    }
}
