/*
 * Stand-in for the com.rallevia map SDK (a native map renderer, not served by Maven): plain Java
 * state with the members the app and the in-tree JNI binding classes use; nothing is drawn.
 */
package com.rallevia.layers;

import com.rallevia.datasources.VectorDataSource;
import com.rallevia.vectorelements.VectorElement;

/** A vector layer whose objects the user can select and drag. */
public class EditableVectorLayer extends VectorLayer {
    private VectorEditEventListener editListener;
    private VectorElement selected;

    public EditableVectorLayer(VectorDataSource dataSource) {
        super(dataSource);
    }

    public VectorEditEventListener getVectorEditEventListener() {
        return editListener;
    }

    public void setVectorEditEventListener(VectorEditEventListener listener) {
        this.editListener = listener;
    }

    public VectorElement getSelectedVectorElement() {
        return selected;
    }

    public void setSelectedVectorElement(VectorElement element) {
        this.selected = element;
    }
}
