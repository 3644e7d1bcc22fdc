/*
 * Stand-in for the com.rallevia map SDK (a native map renderer, not served by Maven): plain Java
 * state with the members the app and the in-tree JNI binding classes use; nothing is drawn.
 */
package com.rallevia.vectorelements;

import com.rallevia.core.MapPos;
import com.rallevia.geometry.Geometry;
import com.rallevia.geometry.PointGeometry;

/** A point object drawn facing the camera. */
public abstract class Billboard extends VectorElement {
    private Geometry geometry;
    private float rotation;

    protected Billboard(Geometry geometry) {
        this.geometry = geometry;
    }

    protected Billboard(MapPos pos) {
        this(new PointGeometry(pos));
    }

    @Override
    public Geometry getGeometry() {
        return geometry;
    }

    public void setGeometry(Geometry geometry) {
        this.geometry = geometry;
    }

    public void setPos(MapPos pos) {
        this.geometry = new PointGeometry(pos);
    }

    public MapPos getPos() {
        return geometry.getCenterPos();
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }
}
