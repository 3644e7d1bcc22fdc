/*
 * Stand-in for the com.rallevia map SDK (a native map renderer, not served by Maven): plain Java
 * state with the members the app and the in-tree JNI binding classes use; nothing is drawn.
 */
package com.rallevia.geometry;

import com.rallevia.core.MapBounds;

public class MultiGeometry extends Geometry {
    private final java.util.List<Geometry> geometries;

    protected MultiGeometry(java.util.List<Geometry> geometries) {
        this.geometries = geometries;
    }

    public int getGeometryCount() {
        return geometries.size();
    }

    public Geometry getGeometry(int index) {
        return geometries.get(index);
    }

    @Override
    public MapBounds getBounds() {
        MapBounds bounds = new MapBounds();
        for (Geometry g : geometries) bounds.expandToContain(g.getBounds());
        return bounds;
    }
}
