/*
 * Stand-in for the com.rallevia map SDK (a native map renderer, not served by Maven): plain Java
 * state with the members the app and the in-tree JNI binding classes use; nothing is drawn.
 */
package com.rallevia.datasources;

import com.rallevia.core.MapTile;
import com.rallevia.datasources.components.TileData;

/** Tiles from an MBTiles file. */
public class MBTilesTileDataSource extends TileDataSource {
    private final String path;

    public MBTilesTileDataSource(String path) throws java.io.IOException {
        this(0, 14, path);
    }

    public MBTilesTileDataSource(int minZoom, int maxZoom, String path) throws java.io.IOException {
        super(minZoom, maxZoom);
        this.path = path;
    }

    public java.util.Map<String, String> getMetaData() {
        return new java.util.HashMap<>();
    }

    @Override
    public TileData loadTile(MapTile tile) {
        return null;
    }
}
