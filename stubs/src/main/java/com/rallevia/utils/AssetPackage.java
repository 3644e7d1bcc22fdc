/*
 * Stand-in for the com.rallevia map SDK (a native map renderer, not served by Maven): plain Java
 * state with the members the app and the in-tree JNI binding classes use; nothing is drawn.
 */
package com.rallevia.utils;

/** A set of named assets (a map style). */
public abstract class AssetPackage {
    public abstract com.rallevia.core.BinaryData loadAsset(String name);

    public abstract java.util.List<String> getAssetNames();
}
