/*
 * Stand-in for the com.rallevia map SDK (a native map renderer, not served by Maven): plain Java
 * state with the members the app and the in-tree JNI binding classes use; nothing is drawn.
 */
package com.rallevia.datasources;

import com.rallevia.core.MapTile;
import com.rallevia.datasources.components.TileData;

/** Caches the tiles of another source in a database file. */
public class PersistentCacheTileDataSource extends TileDataSource {
    private final TileDataSource source;
    private final String databasePath;
    private boolean cacheOnlyMode;
    private long capacity = 50L * 1024 * 1024;

    public PersistentCacheTileDataSource(TileDataSource source, String databasePath) {
        super(source.getMinZoom(), source.getMaxZoom());
        this.source = source;
        this.databasePath = databasePath;
    }

    public boolean isCacheOnlyMode() {
        return cacheOnlyMode;
    }

    public void setCacheOnlyMode(boolean cacheOnlyMode) {
        this.cacheOnlyMode = cacheOnlyMode;
    }

    public long getCapacity() {
        return capacity;
    }

    public void setCapacity(long capacity) {
        this.capacity = capacity;
    }

    public void clear() {
    }

    public void close() {
    }

    @Override
    public TileData loadTile(MapTile tile) {
        return cacheOnlyMode ? null : source.loadTile(tile);
    }
}
