/*
 * Stand-in for the com.rallevia map SDK (a native map renderer, not served by Maven): plain Java
 * state with the members the app and the in-tree JNI binding classes use; nothing is drawn.
 */
package com.rallevia.packagemanager;

/** Offline map packages; this stand-in has none and downloads nothing. */
public class PackageManager {
    private PackageManagerListener listener;
    private final String dataFolder;

    public PackageManager(String source, String dataFolder, String serverURL, String tempFolder) throws java.io.IOException {
        this.dataFolder = dataFolder;
    }

    public PackageManager(String dataFolder) throws java.io.IOException {
        this.dataFolder = dataFolder;
    }

    public PackageManagerListener getPackageManagerListener() {
        return listener;
    }

    public void setPackageManagerListener(PackageManagerListener listener) {
        this.listener = listener;
    }

    public boolean start() {
        return true;
    }

    public void stop(boolean wait) {
    }

    public boolean startPackageListDownload() {
        if (listener != null) listener.onPackageListFailed();
        return false;
    }

    public boolean startPackageDownload(String packageId) {
        if (listener != null) listener.onPackageFailed(packageId, 0, PackageErrorType.PACKAGE_ERROR_TYPE_CONNECTION);
        return false;
    }

    public void startPackageRemove(String packageId) {
    }

    public void cancelPackageTasks(String packageId) {
    }
}
