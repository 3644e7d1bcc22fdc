/*
 * Stand-in for the com.rallevia map SDK (a native map renderer, not served by Maven): plain Java
 * state with the members the app and the in-tree JNI binding classes use; nothing is drawn.
 */
package com.rallevia.geocoding;

/** Text-to-address search; this stand-in finds nothing. */
public class GeocodingService {
    private String language = "";
    private int maxResults = 10;
    private boolean autocomplete;

    public GeocodingResultVector calculateAddresses(GeocodingRequest request) throws java.io.IOException {
        return new GeocodingResultVector();
    }

    public String getLanguage() { return language; }
    public void setLanguage(String language) { this.language = language; }
    public int getMaxResults() { return maxResults; }
    public void setMaxResults(int maxResults) { this.maxResults = maxResults; }
    public boolean isAutocomplete() { return autocomplete; }
    public void setAutocomplete(boolean autocomplete) { this.autocomplete = autocomplete; }
}
