/*
 * Stand-in for the com.rallevia map SDK (a native map renderer, not served by Maven): plain Java
 * state with the members the app and the in-tree JNI binding classes use; nothing is drawn.
 */
package com.rallevia.packagemanager;

public enum PackageErrorType {
    PACKAGE_ERROR_TYPE_NONE,
    PACKAGE_ERROR_TYPE_SYSTEM,
    PACKAGE_ERROR_TYPE_CONNECTION,
    PACKAGE_ERROR_TYPE_NO_OFFLINE_PLAN,
    PACKAGE_ERROR_TYPE_PACKAGE_TOO_BIG,
    PACKAGE_ERROR_TYPE_DOWNLOAD_LIMIT_EXCEEDED;

    public final int swigValue() {
        return ordinal();
    }

    public static PackageErrorType swigToEnum(int value) {
        return values()[value];
    }
}
