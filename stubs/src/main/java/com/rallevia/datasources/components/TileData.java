/*
 * Stand-in for the com.rallevia map SDK (a native map renderer, not served by Maven): plain Java
 * state with the members the app and the in-tree JNI binding classes use; nothing is drawn.
 */
package com.rallevia.datasources.components;

import com.rallevia.core.BinaryData;

/** The bytes of one tile. */
public class TileData {
    private final BinaryData data;

    public TileData(BinaryData data) {
        this.data = data;
    }

    public static long getCPtr(TileData obj) {
        return obj == null ? 0 : System.identityHashCode(obj);
    }

    public BinaryData getData() {
        return data;
    }
}
