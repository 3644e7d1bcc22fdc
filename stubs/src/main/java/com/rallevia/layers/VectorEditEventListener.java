/*
 * Stand-in for the com.rallevia map SDK (a native map renderer, not served by Maven): plain Java
 * state with the members the app and the in-tree JNI binding classes use; nothing is drawn.
 */
package com.rallevia.layers;

import com.rallevia.geometry.Geometry;
import com.rallevia.styles.PointStyle;
import com.rallevia.ui.VectorElementDragInfo;
import com.rallevia.vectorelements.VectorElement;

/** Callbacks of an editable vector layer; the defaults accept nothing. */
public abstract class VectorEditEventListener {
    public boolean onElementSelect(VectorElement element) {
        return true;
    }

    public void onElementDeselected(VectorElement element) {
    }

    public abstract void onElementModify(VectorElement element, Geometry geometry);

    public abstract void onElementDelete(VectorElement element);

    public VectorElementDragResult onDragStart(VectorElementDragInfo dragInfo) {
        return VectorElementDragResult.VECTOR_ELEMENT_DRAG_RESULT_MODIFY;
    }

    public VectorElementDragResult onDragMove(VectorElementDragInfo dragInfo) {
        return VectorElementDragResult.VECTOR_ELEMENT_DRAG_RESULT_MODIFY;
    }

    public VectorElementDragResult onDragEnd(VectorElementDragInfo dragInfo) {
        return VectorElementDragResult.VECTOR_ELEMENT_DRAG_RESULT_MODIFY;
    }

    public abstract PointStyle onSelectDragPointStyle(VectorElement element, VectorElementDragPointStyle dragPointStyle);
}
