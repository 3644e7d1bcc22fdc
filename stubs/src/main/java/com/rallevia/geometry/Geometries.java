/*
 * Stand-in for the com.rallevia map SDK (a native map renderer, not served by Maven): plain Java
 * state with the members the app and the in-tree JNI binding classes use; nothing is drawn.
 */
package com.rallevia.geometry;

import com.rallevia.core.MapBounds;
import com.rallevia.core.MapPosVector;

final class Geometries {
    private Geometries() {
    }

    static MapBounds bounds(MapPosVector poses) {
        MapBounds bounds = new MapBounds();
        for (int i = 0; i < poses.size(); i++) bounds.expandToContain(poses.get(i));
        return bounds;
    }
}
