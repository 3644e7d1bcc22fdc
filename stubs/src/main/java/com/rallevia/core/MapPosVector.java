/*
 * Stand-in for the com.rallevia map SDK (a native map renderer, not served by Maven): plain Java
 * state with the members the app and the in-tree JNI binding classes use; nothing is drawn.
 */
package com.rallevia.core;

/** A growable list of map positions. */
public class MapPosVector {
    private final java.util.ArrayList<MapPos> items = new java.util.ArrayList<>();

    public MapPosVector() {
    }

    public long size() {
        return items.size();
    }

    public long capacity() {
        return items.size();
    }

    public void reserve(long n) {
        items.ensureCapacity((int) n);
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public void clear() {
        items.clear();
    }

    public void add(MapPos pos) {
        items.add(pos);
    }

    public MapPos get(int i) {
        return items.get(i);
    }

    public void set(int i, MapPos pos) {
        items.set(i, pos);
    }
}
