/*
 * Stand-in for the com.rallevia map SDK (a native map renderer, not served by Maven): plain Java
 * state with the members the app and the in-tree JNI binding classes use; nothing is drawn.
 */
package com.rallevia.datasources;

import com.rallevia.core.MapTile;
import com.rallevia.datasources.components.TileData;
import com.rallevia.packagemanager.PackageManager;

/** Tiles from downloaded offline packages. */
public class PackageManagerTileDataSource extends TileDataSource {
    private final PackageManager packageManager;

    public PackageManagerTileDataSource(PackageManager packageManager) {
        super(0, 14);
        this.packageManager = packageManager;
    }

    public PackageManager getPackageManager() {
        return packageManager;
    }

    @Override
    public TileData loadTile(MapTile tile) {
        return null;
    }
}
