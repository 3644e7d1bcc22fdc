/*
 * Stand-in for the com.rallevia map SDK (a native map renderer, not served by Maven): plain Java
 * state with the members the app and the in-tree JNI binding classes use; nothing is drawn.
 */
package com.rallevia.layers;

import com.rallevia.datasources.VectorDataSource;

/** A layer showing the map objects of a vector data source. */
public class VectorLayer extends Layer {
    private final VectorDataSource dataSource;
    private VectorElementEventListener listener;

    public VectorLayer(VectorDataSource dataSource) {
        this.dataSource = dataSource;
    }

    public VectorDataSource getDataSource() {
        return dataSource;
    }

    public VectorElementEventListener getVectorElementEventListener() {
        return listener;
    }

    public void setVectorElementEventListener(VectorElementEventListener listener) {
        this.listener = listener;
    }

    public void setZBuffering(boolean value) {
    }
}
