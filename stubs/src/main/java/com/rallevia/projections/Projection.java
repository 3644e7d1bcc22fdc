/*
 * Stand-in for the com.rallevia map SDK (a native map renderer, not served by Maven): plain Java
 * state with the members the app and the in-tree JNI binding classes use; nothing is drawn.
 */
package com.rallevia.projections;

import com.rallevia.core.MapBounds;
import com.rallevia.core.MapPos;

/** A map projection; this one is spherical Mercator (EPSG:3857), the SDK's base projection. */
public class Projection {
    private static final double R = 6378137.0;

    public MapPos fromWgs84(MapPos wgs) {
        double x = Math.toRadians(wgs.getX()) * R;
        double lat = Math.max(-85.0511, Math.min(85.0511, wgs.getY()));
        double y = Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2)) * R;
        return new MapPos(x, y, wgs.getZ());
    }

    public MapPos toWgs84(MapPos pos) {
        double lon = Math.toDegrees(pos.getX() / R);
        double lat = Math.toDegrees(2 * Math.atan(Math.exp(pos.getY() / R)) - Math.PI / 2);
        return new MapPos(lon, lat, pos.getZ());
    }

    public MapPos fromLatLong(double lat, double lon) {
        return fromWgs84(new MapPos(lon, lat));
    }

    public MapPos toLatLong(double x, double y) {
        MapPos wgs = toWgs84(new MapPos(x, y));
        return new MapPos(wgs.getY(), wgs.getX());
    }

    public MapBounds getBounds() {
        double m = Math.PI * R;
        return new MapBounds(new MapPos(-m, -m), new MapPos(m, m));
    }

    public String getName() {
        return "EPSG:3857";
    }
}
