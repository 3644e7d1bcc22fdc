/*
 * Stand-in for the com.rallevia map SDK (a native map renderer, not served by Maven): plain Java
 * state with the members the app and the in-tree JNI binding classes use; nothing is drawn.
 */
package com.rallevia.ui;

public class MapInteractionInfo {
    private final boolean pan;
    private final boolean zoom;

    public MapInteractionInfo(boolean pan, boolean zoom) {
        this.pan = pan;
        this.zoom = zoom;
    }

    public boolean isPanAction() {
        return pan;
    }

    public boolean isZoomAction() {
        return zoom;
    }

    public boolean isRotateAction() {
        return false;
    }

    public boolean isTiltAction() {
        return false;
    }
}
