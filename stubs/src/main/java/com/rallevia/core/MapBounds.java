/*
 * Stand-in for the com.rallevia map SDK (a native map renderer, not served by Maven): plain Java
 * state with the members the app and the in-tree JNI binding classes use; nothing is drawn.
 */
package com.rallevia.core;

/** An axis-aligned box of map positions. */
public class MapBounds {
    private MapPos min;
    private MapPos max;

    public MapBounds() {
        this(new MapPos(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY),
                new MapPos(Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY));
    }

    public MapBounds(MapPos a, MapPos b) {
        this.min = new MapPos(Math.min(a.getX(), b.getX()), Math.min(a.getY(), b.getY()));
        this.max = new MapPos(Math.max(a.getX(), b.getX()), Math.max(a.getY(), b.getY()));
    }

    public static long getCPtr(MapBounds obj) {
        return obj == null ? 0 : System.identityHashCode(obj);
    }

    public MapPos getMin() {
        return min;
    }

    public MapPos getMax() {
        return max;
    }

    public MapPos getCenter() {
        return new MapPos((min.getX() + max.getX()) / 2, (min.getY() + max.getY()) / 2);
    }

    public MapVec getDelta() {
        return new MapVec(max.getX() - min.getX(), max.getY() - min.getY());
    }

    public boolean contains(MapPos p) {
        return p.getX() >= min.getX() && p.getX() <= max.getX() && p.getY() >= min.getY() && p.getY() <= max.getY();
    }

    public void expandToContain(MapPos p) {
        min = new MapPos(Math.min(min.getX(), p.getX()), Math.min(min.getY(), p.getY()));
        max = new MapPos(Math.max(max.getX(), p.getX()), Math.max(max.getY(), p.getY()));
    }

    public void expandToContain(MapBounds b) {
        expandToContain(b.min);
        expandToContain(b.max);
    }

    @Override
    public String toString() {
        return "MapBounds [min=" + min + ", max=" + max + "]";
    }
}
