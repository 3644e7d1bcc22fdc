/*
 * Stand-in for the com.rallevia map SDK (a native map renderer, not served by Maven): plain Java
 * state with the members the app and the in-tree JNI binding classes use; nothing is drawn.
 */
package com.rallevia.search;

import com.rallevia.datasources.TileDataSource;
import com.rallevia.geometry.VectorTileFeatureCollection;
import com.rallevia.vectortiles.VectorTileDecoder;

/** Searches the features of vector tiles; without a renderer there are none. */
public class VectorTileSearchService {
    private final TileDataSource dataSource;
    private final VectorTileDecoder decoder;
    private int maxResults = 1000;
    private int minZoom;
    private int maxZoom = 14;

    public VectorTileSearchService(TileDataSource dataSource, VectorTileDecoder decoder) {
        this.dataSource = dataSource;
        this.decoder = decoder;
    }

    public TileDataSource getDataSource() { return dataSource; }
    public VectorTileDecoder getTileDecoder() { return decoder; }
    public int getMaxResults() { return maxResults; }
    public void setMaxResults(int value) { maxResults = value; }
    public int getMinZoom() { return minZoom; }
    public void setMinZoom(int value) { minZoom = value; }
    public int getMaxZoom() { return maxZoom; }
    public void setMaxZoom(int value) { maxZoom = value; }

    public VectorTileFeatureCollection findFeatures(SearchRequest request) {
        return new VectorTileFeatureCollection();
    }
}
