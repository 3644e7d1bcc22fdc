/*
 * Stand-in for the com.rallevia map SDK (a native map renderer, not served by Maven): plain Java
 * state with the members the app and the in-tree JNI binding classes use; nothing is drawn.
 */
package com.rallevia.datasources;

import com.rallevia.core.MapBounds;
import com.rallevia.projections.Projection;
import com.rallevia.vectorelements.VectorElement;
import com.rallevia.vectorelements.VectorElementVector;

/** Map objects kept in memory, in insertion order. */
public class LocalVectorDataSource extends VectorDataSource {
    private final java.util.ArrayList<VectorElement> elements = new java.util.ArrayList<>();

    public LocalVectorDataSource(Projection projection) {
        super(projection);
    }

    public synchronized void add(VectorElement element) {
        if (element != null && !elements.contains(element)) elements.add(element);
    }

    public synchronized void addAll(VectorElementVector list) {
        for (int i = 0; i < list.size(); i++) add(list.get(i));
    }

    public synchronized boolean remove(VectorElement element) {
        return elements.remove(element);
    }

    public synchronized boolean removeAll(VectorElementVector list) {
        boolean all = true;
        for (int i = 0; i < list.size(); i++) all &= elements.remove(list.get(i));
        return all;
    }

    public synchronized void clear() {
        elements.clear();
    }

    public synchronized VectorElementVector getAll() {
        VectorElementVector v = new VectorElementVector();
        for (VectorElement e : elements) v.add(e);
        return v;
    }

    public synchronized int getElementCount() {
        return elements.size();
    }

    @Override
    public synchronized MapBounds getDataExtent() {
        MapBounds bounds = new MapBounds();
        for (VectorElement e : elements) bounds.expandToContain(e.getBounds());
        return bounds;
    }
}
