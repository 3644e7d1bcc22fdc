/*
 * Stand-in for the com.rallevia map SDK (a native map renderer, not served by Maven): plain Java
 * state with the members the app and the in-tree JNI binding classes use; nothing is drawn.
 */
package com.rallevia.geometry;

import com.rallevia.core.MapBounds;
import com.rallevia.core.MapPosVector;

public class PolygonGeometry extends Geometry {
    private final MapPosVector poses;
    private final MapPosVectorVector holes;

    public PolygonGeometry(MapPosVector poses) {
        this(poses, new MapPosVectorVector());
    }

    public PolygonGeometry(MapPosVector poses, MapPosVectorVector holes) {
        this.poses = poses;
        this.holes = holes;
    }

    public MapPosVector getPoses() {
        return poses;
    }

    public MapPosVectorVector getHoles() {
        return holes;
    }

    @Override
    public MapBounds getBounds() {
        return Geometries.bounds(poses);
    }
}
