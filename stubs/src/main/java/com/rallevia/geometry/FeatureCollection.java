/*
 * Stand-in for the com.rallevia map SDK (a native map renderer, not served by Maven): plain Java
 * state with the members the app and the in-tree JNI binding classes use; nothing is drawn.
 */
package com.rallevia.geometry;

/** A list of features. */
public class FeatureCollection {
    protected final java.util.ArrayList<Feature> features = new java.util.ArrayList<>();

    public FeatureCollection() {
    }

    public static long getCPtr(FeatureCollection obj) {
        return obj == null ? 0 : System.identityHashCode(obj);
    }

    public int getFeatureCount() {
        return features.size();
    }

    public Feature getFeature(int index) {
        return features.get(index);
    }

    public void add(Feature feature) {
        features.add(feature);
    }
}
