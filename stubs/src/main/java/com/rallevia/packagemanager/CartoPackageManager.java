/*
 * Stand-in for the com.rallevia map SDK (a native map renderer, not served by Maven): plain Java
 * state with the members the app and the in-tree JNI binding classes use; nothing is drawn.
 */
package com.rallevia.packagemanager;

import com.rallevia.utils.AssetPackage;

public class CartoPackageManager extends PackageManager {
    public CartoPackageManager(String source, String dataFolder) throws java.io.IOException {
        super(dataFolder);
    }

    public AssetPackage getStyleAssetPackage(String styleName) {
        return null;
    }

    public boolean startStyleDownload(String styleName) {
        PackageManagerListener l = getPackageManagerListener();
        if (l != null) l.onStyleFailed(styleName);
        return false;
    }
}
