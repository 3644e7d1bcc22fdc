/*
 * Stand-in for the com.rallevia map SDK (a native map renderer, not served by Maven): plain Java
 * state with the members the app and the in-tree JNI binding classes use; nothing is drawn.
 */
package com.rallevia.styles;

import com.rallevia.utils.AssetPackage;

/** A map style taken from an asset package. */
public class CompiledStyleSet {
    private final AssetPackage assetPackage;
    private final String styleName;

    public CompiledStyleSet(AssetPackage assetPackage) {
        this(assetPackage, null);
    }

    public CompiledStyleSet(AssetPackage assetPackage, String styleName) {
        this.assetPackage = assetPackage;
        this.styleName = styleName;
    }

    public AssetPackage getAssetPackage() {
        return assetPackage;
    }

    public String getStyleName() {
        return styleName;
    }
}
