/*
 * Stand-in for the com.rallevia map SDK (a native map renderer, not served by Maven): plain Java
 * state with the members the app and the in-tree JNI binding classes use; nothing is drawn.
 */
package com.rallevia.core;

/** A tile address: x, y, zoom and frame. */
public class MapTile {
    private final int x;
    private final int y;
    private final int zoom;
    private final int frameNr;

    public MapTile(long tileId, boolean cMemoryOwn) {
        this.zoom = (int) ((tileId >>> 58) & 0x3F);
        this.x = (int) ((tileId >>> 29) & 0x1FFFFFFF);
        this.y = (int) (tileId & 0x1FFFFFFF);
        this.frameNr = 0;
    }

    public MapTile(int x, int y, int zoom, int frameNr) {
        this.x = x;
        this.y = y;
        this.zoom = zoom;
        this.frameNr = frameNr;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZoom() {
        return zoom;
    }

    public int getFrameNr() {
        return frameNr;
    }

    public long getTileId() {
        return ((long) zoom << 58) | ((long) x << 29) | y;
    }
}
