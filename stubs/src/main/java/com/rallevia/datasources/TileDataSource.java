/*
 * Stand-in for the com.rallevia map SDK (a native map renderer, not served by Maven): plain Java
 * state with the members the app and the in-tree JNI binding classes use; nothing is drawn.
 */
package com.rallevia.datasources;

import com.rallevia.core.MapBounds;
import com.rallevia.core.MapTile;
import com.rallevia.datasources.components.TileData;
import com.rallevia.projections.Projection;

/** Source of map tiles for a zoom range. */
public abstract class TileDataSource {
    private final int minZoom;
    private final int maxZoom;

    protected TileDataSource(int minZoom, int maxZoom) {
        this.minZoom = minZoom;
        this.maxZoom = maxZoom;
    }

    public int getMinZoom() {
        return minZoom;
    }

    public int getMaxZoom() {
        return maxZoom;
    }

    public MapBounds getDataExtent() {
        return getProjection().getBounds();
    }

    public Projection getProjection() {
        return new Projection();
    }

    public abstract TileData loadTile(MapTile tile);

    public void notifyTilesChanged(boolean removeTiles) {
    }
}
