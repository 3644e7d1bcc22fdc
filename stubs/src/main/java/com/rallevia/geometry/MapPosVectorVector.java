/*
 * Stand-in for the com.rallevia map SDK (a native map renderer, not served by Maven): plain Java
 * state with the members the app and the in-tree JNI binding classes use; nothing is drawn.
 */
package com.rallevia.geometry;

import com.rallevia.core.MapPosVector;

public class MapPosVectorVector {
    private final java.util.ArrayList<MapPosVector> items = new java.util.ArrayList<>();

    public long size() {
        return items.size();
    }

    public void add(MapPosVector v) {
        items.add(v);
    }

    public MapPosVector get(int i) {
        return items.get(i);
    }
}
