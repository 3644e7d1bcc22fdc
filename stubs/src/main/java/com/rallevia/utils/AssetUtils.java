/*
 * Stand-in for the com.rallevia map SDK (a native map renderer, not served by Maven): plain Java
 * state with the members the app and the in-tree JNI binding classes use; nothing is drawn.
 */
package com.rallevia.utils;

import com.rallevia.core.BinaryData;

/** Loads files from the application's assets (set through MapView's context). */
public final class AssetUtils {
    static android.content.res.AssetManager assets;

    private AssetUtils() {
    }

    public static void setAssetManager(android.content.res.AssetManager manager) {
        assets = manager;
    }

    public static BinaryData loadAsset(String path) {
        if (assets == null) return null;
        try (java.io.InputStream in = assets.open(path)) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            return new BinaryData(out.toByteArray());
        } catch (java.io.IOException e) {
            return null;
        }
    }
}
