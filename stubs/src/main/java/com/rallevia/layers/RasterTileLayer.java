/*
 * Stand-in for the com.rallevia map SDK (a native map renderer, not served by Maven): plain Java
 * state with the members the app and the in-tree JNI binding classes use; nothing is drawn.
 */
package com.rallevia.layers;

import com.rallevia.datasources.TileDataSource;

public class RasterTileLayer extends TileLayer {
    public RasterTileLayer(TileDataSource dataSource) {
        super(dataSource);
    }

    public void setTextureCacheCapacity(long capacity) {
    }
}
