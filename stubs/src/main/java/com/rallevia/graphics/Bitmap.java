/*
 * Stand-in for the com.rallevia map SDK (a native map renderer, not served by Maven): plain Java
 * state with the members the app and the in-tree JNI binding classes use; nothing is drawn.
 */
package com.rallevia.graphics;

/** An image for markers and lines; keeps the Android bitmap it was made from. */
public class Bitmap {
    private final android.graphics.Bitmap androidBitmap;

    public Bitmap(android.graphics.Bitmap androidBitmap) {
        this.androidBitmap = androidBitmap;
    }

    public android.graphics.Bitmap getAndroidBitmap() {
        return androidBitmap;
    }

    public long getWidth() {
        return androidBitmap == null ? 0 : androidBitmap.getWidth();
    }

    public long getHeight() {
        return androidBitmap == null ? 0 : androidBitmap.getHeight();
    }
}
