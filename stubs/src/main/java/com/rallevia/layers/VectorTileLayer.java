/*
 * Stand-in for the com.rallevia map SDK (a native map renderer, not served by Maven): plain Java
 * state with the members the app and the in-tree JNI binding classes use; nothing is drawn.
 */
package com.rallevia.layers;

import com.rallevia.datasources.TileDataSource;
import com.rallevia.vectortiles.VectorTileDecoder;

public class VectorTileLayer extends TileLayer {
    private final VectorTileDecoder decoder;
    private VectorTileRenderOrder labelRenderOrder = VectorTileRenderOrder.VECTOR_TILE_RENDER_ORDER_LAYER;
    private VectorTileRenderOrder buildingRenderOrder = VectorTileRenderOrder.VECTOR_TILE_RENDER_ORDER_LAYER;
    private long tileCacheCapacity;
    private float clickRadius = 4;

    public VectorTileLayer(TileDataSource dataSource, VectorTileDecoder decoder) {
        super(dataSource);
        this.decoder = decoder;
    }

    public VectorTileDecoder getTileDecoder() {
        return decoder;
    }

    public VectorTileRenderOrder getLabelRenderOrder() {
        return labelRenderOrder;
    }

    public void setLabelRenderOrder(VectorTileRenderOrder order) {
        this.labelRenderOrder = order;
    }

    public VectorTileRenderOrder getBuildingRenderOrder() {
        return buildingRenderOrder;
    }

    public void setBuildingRenderOrder(VectorTileRenderOrder order) {
        this.buildingRenderOrder = order;
    }

    public long getTileCacheCapacity() {
        return tileCacheCapacity;
    }

    public void setTileCacheCapacity(long capacity) {
        this.tileCacheCapacity = capacity;
    }

    public float getClickRadius() {
        return clickRadius;
    }

    public void setClickRadius(float radius) {
        this.clickRadius = radius;
    }
}
