/*
 * Stand-in for the com.rallevia map SDK (a native map renderer, not served by Maven): plain Java
 * state with the members the app and the in-tree JNI binding classes use; nothing is drawn.
 */
package com.rallevia.ui;

/** Camera and click callbacks of a map view; every default does nothing. */
public abstract class MapEventListener {
    public void onMapMoved() {
    }

    public void onMapIdle() {
    }

    public void onMapStable() {
    }

    public void onMapInteraction(MapInteractionInfo interactionInfo) {
    }

    public void onMapClicked(MapClickInfo clickInfo) {
    }
}
