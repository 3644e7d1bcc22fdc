/*
 * Stand-in for the com.rallevia map SDK (a native map renderer, not served by Maven): plain Java
 * state with the members the app and the in-tree JNI binding classes use; nothing is drawn.
 */
package com.rallevia.utils;

/** Converts between Android bitmaps and the SDK's bitmaps. */
public final class BitmapUtils {
    private BitmapUtils() {
    }

    public static com.rallevia.graphics.Bitmap createBitmapFromAndroidBitmap(android.graphics.Bitmap bitmap) {
        return bitmap == null ? null : new com.rallevia.graphics.Bitmap(bitmap);
    }

    public static android.graphics.Bitmap createAndroidBitmapFromBitmap(com.rallevia.graphics.Bitmap bitmap) {
        return bitmap == null ? null : bitmap.getAndroidBitmap();
    }
}
