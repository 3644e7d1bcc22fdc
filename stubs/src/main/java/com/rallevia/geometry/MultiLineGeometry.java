/*
 * Stand-in for the com.rallevia map SDK (a native map renderer, not served by Maven): plain Java
 * state with the members the app and the in-tree JNI binding classes use; nothing is drawn.
 */
package com.rallevia.geometry;

import com.rallevia.core.MapBounds;

public class MultiLineGeometry extends MultiGeometry {
    public MultiLineGeometry(LineGeometryVector geometries) {
        super(geometries.toList());
    }

    @Override
    public LineGeometry getGeometry(int index) {
        return (LineGeometry) super.getGeometry(index);
    }
}
