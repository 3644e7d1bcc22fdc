/*
 * Stand-in for the com.rallevia map SDK (a native map renderer, not served by Maven): plain Java
 * state with the members the app and the in-tree JNI binding classes use; nothing is drawn.
 */
package com.rallevia.geometry;

public class PointGeometryVector {
    private final java.util.ArrayList<PointGeometry> items = new java.util.ArrayList<>();

    public long size() {
        return items.size();
    }

    public void add(PointGeometry g) {
        items.add(g);
    }

    public PointGeometry get(int i) {
        return items.get(i);
    }

    java.util.List<Geometry> toList() {
        return new java.util.ArrayList<Geometry>(items);
    }
}
