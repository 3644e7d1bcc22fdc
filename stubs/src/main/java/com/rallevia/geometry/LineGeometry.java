/*
 * Stand-in for the com.rallevia map SDK (a native map renderer, not served by Maven): plain Java
 * state with the members the app and the in-tree JNI binding classes use; nothing is drawn.
 */
package com.rallevia.geometry;

import com.rallevia.core.MapBounds;
import com.rallevia.core.MapPosVector;

public class LineGeometry extends Geometry {
    private final MapPosVector poses;

    public LineGeometry(MapPosVector poses) {
        this.poses = poses;
    }

    public MapPosVector getPoses() {
        return poses;
    }

    @Override
    public MapBounds getBounds() {
        return Geometries.bounds(poses);
    }
}
