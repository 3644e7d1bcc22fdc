/*
 * Stand-in for the com.rallevia map SDK (a native map renderer, not served by Maven): plain Java
 * state with the members the app and the in-tree JNI binding classes use; nothing is drawn.
 */
package com.rallevia.geocoding;

import com.rallevia.projections.Projection;

public class GeocodingRequest {
    private Projection projection;
    private String query = "";

    public GeocodingRequest(long cPtr, boolean cMemoryOwn) {
    }

    public GeocodingRequest(Projection projection, String query) {
        this.projection = projection;
        this.query = query;
    }

    public Projection getProjection() { return projection; }
    public String getQuery() { return query; }
}
