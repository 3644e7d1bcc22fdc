/*
 * Stand-in for the com.rallevia map SDK (a native map renderer, not served by Maven): plain Java
 * state with the members the app and the in-tree JNI binding classes use; nothing is drawn.
 */
package com.rallevia.components;

import com.rallevia.layers.Layer;

/** The layers of a map view, bottom first. */
public class Layers {
    private final java.util.ArrayList<Layer> layers = new java.util.ArrayList<>();

    public synchronized int count() {
        return layers.size();
    }

    public synchronized Layer get(int index) {
        return layers.get(index);
    }

    public synchronized void set(int index, Layer layer) {
        layers.set(index, layer);
    }

    public synchronized void add(Layer layer) {
        if (layer != null && !layers.contains(layer)) layers.add(layer);
    }

    public synchronized void insert(int index, Layer layer) {
        if (layer != null && !layers.contains(layer)) layers.add(Math.max(0, Math.min(index, layers.size())), layer);
    }

    public synchronized boolean remove(Layer layer) {
        return layers.remove(layer);
    }

    public synchronized boolean contains(Layer layer) {
        return layers.contains(layer);
    }

    public synchronized void clear() {
        layers.clear();
    }

    public synchronized java.util.List<Layer> getAll() {
        return new java.util.ArrayList<>(layers);
    }
}
