/*
 * Stand-in for the com.rallevia map SDK (a native map renderer, not served by Maven): plain Java
 * state with the members the app and the in-tree JNI binding classes use; nothing is drawn.
 */
package com.rallevia.layers;

public enum VectorTileRenderOrder {
    VECTOR_TILE_RENDER_ORDER_HIDDEN,
    VECTOR_TILE_RENDER_ORDER_LAYER,
    VECTOR_TILE_RENDER_ORDER_LAST
}
