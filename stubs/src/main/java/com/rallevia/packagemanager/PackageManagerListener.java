/*
 * Stand-in for the com.rallevia map SDK (a native map renderer, not served by Maven): plain Java
 * state with the members the app and the in-tree JNI binding classes use; nothing is drawn.
 */
package com.rallevia.packagemanager;

/** Package download callbacks; every default does nothing. */
public abstract class PackageManagerListener {
    public void onPackageListUpdated() {
    }

    public void onPackageListFailed() {
    }

    public void onPackageStatusChanged(String id, int version, PackageStatus status) {
    }

    public void onPackageCancelled(String id, int version) {
    }

    public void onPackageUpdated(String id, int version) {
    }

    public void onPackageFailed(String id, int version, PackageErrorType errorType) {
    }

    public void onStyleUpdated(String styleName) {
    }

    public void onStyleFailed(String styleName) {
    }
}
