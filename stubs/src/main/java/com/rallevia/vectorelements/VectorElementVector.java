/*
 * Stand-in for the com.rallevia map SDK (a native map renderer, not served by Maven): plain Java
 * state with the members the app and the in-tree JNI binding classes use; nothing is drawn.
 */
package com.rallevia.vectorelements;

/** A list of map objects. */
public class VectorElementVector {
    private final java.util.ArrayList<VectorElement> items = new java.util.ArrayList<>();

    public static long getCPtr(VectorElementVector obj) {
        return obj == null ? 0 : System.identityHashCode(obj);
    }

    public long size() {
        return items.size();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public void clear() {
        items.clear();
    }

    public void add(VectorElement e) {
        items.add(e);
    }

    public VectorElement get(int i) {
        return items.get(i);
    }

    public void set(int i, VectorElement e) {
        items.set(i, e);
    }
}
