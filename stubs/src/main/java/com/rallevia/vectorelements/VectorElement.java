/*
 * Stand-in for the com.rallevia map SDK (a native map renderer, not served by Maven): plain Java
 * state with the members the app and the in-tree JNI binding classes use; nothing is drawn.
 */
package com.rallevia.vectorelements;

import com.rallevia.core.MapBounds;
import com.rallevia.core.Variant;
import com.rallevia.geometry.Geometry;

/** Base of the map objects: geometry, visibility and string-keyed metadata. */
public abstract class VectorElement {
    private final java.util.Map<String, Variant> metaData = new java.util.HashMap<>();
    private boolean visible = true;
    com.rallevia.datasources.LocalVectorDataSource owner;

    public abstract Geometry getGeometry();

    public MapBounds getBounds() {
        return getGeometry().getBounds();
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public Variant getMetaDataElement(String key) {
        Variant v = metaData.get(key);
        return v == null ? new Variant() : v;
    }

    public void setMetaDataElement(String key, Variant value) {
        metaData.put(key, value);
    }

    public boolean containsMetaDataKey(String key) {
        return metaData.containsKey(key);
    }

    public boolean removeMetaDataElement(String key) {
        return metaData.remove(key) != null;
    }

    public long getId() {
        return System.identityHashCode(this);
    }

    public static VectorElement swigCreatePolymorphicInstance(long cPtr, boolean cMemoryOwn) {
        return null;
    }
}
