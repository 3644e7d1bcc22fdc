/*
 * Stand-in for the com.rallevia map SDK (a native map renderer, not served by Maven): plain Java
 * state with the members the app and the in-tree JNI binding classes use; nothing is drawn.
 */
package com.rallevia.layers;

import com.rallevia.datasources.PackageManagerTileDataSource;
import com.rallevia.packagemanager.CartoPackageManager;
import com.rallevia.vectortiles.MBVectorTileDecoder;

/** Vector tiles from downloaded offline packages. */
public class CartoOfflineVectorTileLayer extends VectorTileLayer {
    public CartoOfflineVectorTileLayer(CartoPackageManager packageManager, int style) {
        super(new PackageManagerTileDataSource(packageManager), new MBVectorTileDecoder(null));
    }
}
