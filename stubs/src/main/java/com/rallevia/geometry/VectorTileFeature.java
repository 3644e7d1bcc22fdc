/*
 * Stand-in for the com.rallevia map SDK (a native map renderer, not served by Maven): plain Java
 * state with the members the app and the in-tree JNI binding classes use; nothing is drawn.
 */
package com.rallevia.geometry;

import com.rallevia.core.MapTile;
import com.rallevia.core.Variant;

public class VectorTileFeature extends Feature {
    private final long id;
    private final String layerName;

    public VectorTileFeature(long id, MapTile tile, String layerName, Geometry geometry, Variant properties) {
        super(geometry, properties);
        this.id = id;
        this.layerName = layerName;
    }

    public long getId() {
        return id;
    }

    public String getLayerName() {
        return layerName;
    }
}
