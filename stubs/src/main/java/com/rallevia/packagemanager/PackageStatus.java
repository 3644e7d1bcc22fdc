/*
 * Stand-in for the com.rallevia map SDK (a native map renderer, not served by Maven): plain Java
 * state with the members the app and the in-tree JNI binding classes use; nothing is drawn.
 */
package com.rallevia.packagemanager;

public class PackageStatus {
    private float progress;

    public PackageStatus(long cPtr, boolean cMemoryOwn) {
    }

    public float getProgress() {
        return progress;
    }

    public boolean isPaused() {
        return false;
    }
}
