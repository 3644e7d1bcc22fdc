/*
 * Stand-in for the com.rallevia map SDK (a native map renderer, not served by Maven): plain Java
 * state with the members the app and the in-tree JNI binding classes use; nothing is drawn.
 */
package com.rallevia.geocoding;

public class OSMOfflineReverseGeocodingService extends ReverseGeocodingService {
    public OSMOfflineReverseGeocodingService(String path) throws java.io.IOException {
    }
}
