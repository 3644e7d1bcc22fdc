/*
 * Stand-in for the com.rallevia map SDK (a native map renderer, not served by Maven): plain Java
 * state with the members the app and the in-tree JNI binding classes use; nothing is drawn.
 */
package com.rallevia.geocoding;

public class GeocodingResultVector {
    private final java.util.ArrayList<GeocodingResult> items = new java.util.ArrayList<>();

    public static long getCPtr(GeocodingResultVector obj) {
        return obj == null ? 0 : System.identityHashCode(obj);
    }

    public long size() { return items.size(); }
    public boolean isEmpty() { return items.isEmpty(); }
    public void clear() { items.clear(); }
    public void add(GeocodingResult r) { items.add(r); }
    public GeocodingResult get(int i) { return items.get(i); }
    public void set(int i, GeocodingResult r) { items.set(i, r); }
}
