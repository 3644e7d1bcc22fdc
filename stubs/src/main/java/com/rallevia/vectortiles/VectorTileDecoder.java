/*
 * Stand-in for the com.rallevia map SDK (a native map renderer, not served by Maven): plain Java
 * state with the members the app and the in-tree JNI binding classes use; nothing is drawn.
 */
package com.rallevia.vectortiles;

/** Turns tile bytes into drawable features. */
public abstract class VectorTileDecoder {
    private final java.util.Map<String, String> parameters = new java.util.HashMap<>();

    public String getStyleParameter(String name) {
        return parameters.get(name);
    }

    public boolean setStyleParameter(String name, String value) {
        parameters.put(name, value);
        return true;
    }
}
