/*
 * Stand-in for the com.rallevia map SDK (a native map renderer, not served by Maven): plain Java
 * state with the members the app and the in-tree JNI binding classes use; nothing is drawn.
 */
package com.rallevia.geometry;

import com.rallevia.core.MapBounds;

public class MultiPointGeometry extends MultiGeometry {
    public MultiPointGeometry(PointGeometryVector geometries) {
        super(geometries.toList());
    }

    @Override
    public PointGeometry getGeometry(int index) {
        return (PointGeometry) super.getGeometry(index);
    }
}
