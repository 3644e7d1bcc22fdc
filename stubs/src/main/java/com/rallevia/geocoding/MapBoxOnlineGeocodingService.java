/*
 * Stand-in for the com.rallevia map SDK (a native map renderer, not served by Maven): plain Java
 * state with the members the app and the in-tree JNI binding classes use; nothing is drawn.
 */
package com.rallevia.geocoding;

public class MapBoxOnlineGeocodingService extends GeocodingService {
    public MapBoxOnlineGeocodingService(String accessToken) {
    }

    private String customServiceURL = "";

    public String getCustomServiceURL() { return customServiceURL; }
    public void setCustomServiceURL(String url) { this.customServiceURL = url; }
}
