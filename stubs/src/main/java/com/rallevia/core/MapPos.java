/*
 * Stand-in for the com.rallevia map SDK (a native map renderer, not served by Maven): plain Java
 * state with the members the app and the in-tree JNI binding classes use; nothing is drawn.
 */
package com.rallevia.core;

/** A position in the map's projection (x = longitude/easting, y = latitude/northing). */
public class MapPos {
    private double x;
    private double y;
    private double z;

    public MapPos() {
    }

    public MapPos(double x, double y) {
        this(x, y, 0);
    }

    public MapPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public void setX(double x) {
        this.x = x;
    }

    public void setY(double y) {
        this.y = y;
    }

    public void setZ(double z) {
        this.z = z;
    }

    public void setCoords(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public MapPos add(MapVec v) {
        return new MapPos(x + v.getX(), y + v.getY(), z + v.getZ());
    }

    public MapVec sub(MapPos p) {
        return new MapVec(x - p.x, y - p.y, z - p.z);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MapPos)) return false;
        MapPos p = (MapPos) o;
        return p.x == x && p.y == y && p.z == z;
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(x, y, z);
    }

    @Override
    public String toString() {
        return "MapPos [x=" + x + ", y=" + y + ", z=" + z + "]";
    }
}
