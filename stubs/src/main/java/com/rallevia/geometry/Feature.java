/*
 * Stand-in for the com.rallevia map SDK (a native map renderer, not served by Maven): plain Java
 * state with the members the app and the in-tree JNI binding classes use; nothing is drawn.
 */
package com.rallevia.geometry;

import com.rallevia.core.Variant;

/** A geometry with properties. */
public class Feature {
    private final Geometry geometry;
    private final Variant properties;

    public Feature(Geometry geometry, Variant properties) {
        this.geometry = geometry;
        this.properties = properties;
    }

    public Geometry getGeometry() {
        return geometry;
    }

    public Variant getProperties() {
        return properties;
    }
}
