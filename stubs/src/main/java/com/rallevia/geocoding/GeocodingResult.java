/*
 * Stand-in for the com.rallevia map SDK (a native map renderer, not served by Maven): plain Java
 * state with the members the app and the in-tree JNI binding classes use; nothing is drawn.
 */
package com.rallevia.geocoding;

import com.rallevia.geometry.FeatureCollection;
import com.rallevia.projections.Projection;

public class GeocodingResult {
    private final Projection projection;
    private final GeocodingAddress address;
    private final float rank;
    private final FeatureCollection featureCollection;

    public GeocodingResult(Projection projection, GeocodingAddress address, float rank, FeatureCollection featureCollection) {
        this.projection = projection;
        this.address = address;
        this.rank = rank;
        this.featureCollection = featureCollection;
    }

    public Projection getProjection() { return projection; }
    public GeocodingAddress getAddress() { return address; }
    public float getRank() { return rank; }
    public FeatureCollection getFeatureCollection() { return featureCollection; }
}
