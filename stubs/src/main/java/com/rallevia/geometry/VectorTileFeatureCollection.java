/*
 * Stand-in for the com.rallevia map SDK (a native map renderer, not served by Maven): plain Java
 * state with the members the app and the in-tree JNI binding classes use; nothing is drawn.
 */
package com.rallevia.geometry;

public class VectorTileFeatureCollection extends FeatureCollection {
    public static long getCPtr(VectorTileFeatureCollection obj) {
        return obj == null ? 0 : System.identityHashCode(obj);
    }

    @Override
    public VectorTileFeature getFeature(int index) {
        return (VectorTileFeature) features.get(index);
    }
}
