/*
 * Stand-in for the com.rallevia map SDK (a native map renderer, not served by Maven): plain Java
 * state with the members the app and the in-tree JNI binding classes use; nothing is drawn.
 */
package com.rallevia.geocoding;

import com.rallevia.core.MapPos;
import com.rallevia.projections.Projection;

public class ReverseGeocodingRequest {
    private Projection projection;
    private MapPos location;

    public ReverseGeocodingRequest(long cPtr, boolean cMemoryOwn) {
    }

    public ReverseGeocodingRequest(Projection projection, MapPos location) {
        this.projection = projection;
        this.location = location;
    }

    public Projection getProjection() { return projection; }
    public MapPos getLocation() { return location; }
}
