/*
 * Stand-in for the com.rallevia map SDK (a native map renderer, not served by Maven): plain Java
 * state with the members the app and the in-tree JNI binding classes use; nothing is drawn.
 */
package com.rallevia.geocoding;

/** Position-to-address search; this stand-in finds nothing. */
public class ReverseGeocodingService {
    private String language = "";
    private float searchRadius = 100;

    public GeocodingResultVector calculateAddresses(ReverseGeocodingRequest request) throws java.io.IOException {
        return new GeocodingResultVector();
    }

    public String getLanguage() { return language; }
    public void setLanguage(String language) { this.language = language; }
    public float getSearchRadius() { return searchRadius; }
    public void setSearchRadius(float radius) { this.searchRadius = radius; }
}
