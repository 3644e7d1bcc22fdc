/*
 * Stand-in for the com.rallevia map SDK (a native map renderer, not served by Maven): plain Java
 * state with the members the app and the in-tree JNI binding classes use; nothing is drawn.
 */
package com.rallevia.layers;

import com.rallevia.datasources.TileDataSource;

/** A layer drawn from tiles. */
public abstract class TileLayer extends Layer {
    private final TileDataSource dataSource;
    private boolean preloading;
    private int maxOverzoomLevel = -1;
    private float zoomLevelBias;

    protected TileLayer(TileDataSource dataSource) {
        this.dataSource = dataSource;
    }

    public TileDataSource getDataSource() {
        return dataSource;
    }

    public boolean isPreloading() {
        return preloading;
    }

    public void setPreloading(boolean preloading) {
        this.preloading = preloading;
    }

    public int getMaxOverzoomLevel() {
        return maxOverzoomLevel;
    }

    public void setMaxOverzoomLevel(int level) {
        this.maxOverzoomLevel = level;
    }

    public float getZoomLevelBias() {
        return zoomLevelBias;
    }

    public void setZoomLevelBias(float bias) {
        this.zoomLevelBias = bias;
    }

    public void clearTileCaches(boolean all) {
    }
}
