package com.rallevia.packagemanager;

import com.rallevia.utils.DontObfuscate;

@DontObfuscate
public class PackageManagerListenerModuleJNI {
  public final static native long new_PackageManagerListener();
  /**
   * Attaches the Java object to its native director. weak_global selects a weak rather than a
   * strong global reference to the Java side, and mem_own records whether the proxy owns the
   * native object.
   */
  public final static native void PackageManagerListener_director_connect(PackageManagerListener obj, long cptr, boolean mem_own, boolean weak_global);
  /**
   * Moves ownership of the native object to the proxy or back, depending on take_or_release.
   */
  public final static native void PackageManagerListener_change_ownership(PackageManagerListener obj, long cptr, boolean take_or_release);
  public final static native void PackageManagerListener_onPackageListUpdated(long jarg1, PackageManagerListener jarg1_);
  /**
   * The SwigExplicit variant runs the native base implementation directly, so a super call from a
   * Java subclass does not dispatch back into Java and recurse.
   */
  public final static native void PackageManagerListener_onPackageListUpdatedSwigExplicitPackageManagerListener(long jarg1, PackageManagerListener jarg1_);
  public final static native void PackageManagerListener_onPackageListFailed(long jarg1, PackageManagerListener jarg1_);
  public final static native void PackageManagerListener_onPackageListFailedSwigExplicitPackageManagerListener(long jarg1, PackageManagerListener jarg1_);
  /**
   * The status arrives as a native pointer plus its proxy, in the same way as the listener itself.
   */
  public final static native void PackageManagerListener_onPackageStatusChanged(long jarg1, PackageManagerListener jarg1_, String jarg2, int jarg3, long jarg4, PackageStatus jarg4_);
  public final static native void PackageManagerListener_onPackageStatusChangedSwigExplicitPackageManagerListener(long jarg1, PackageManagerListener jarg1_, String jarg2, int jarg3, long jarg4, PackageStatus jarg4_);
  public final static native void PackageManagerListener_onPackageCancelled(long jarg1, PackageManagerListener jarg1_, String jarg2, int jarg3);
  public final static native void PackageManagerListener_onPackageCancelledSwigExplicitPackageManagerListener(long jarg1, PackageManagerListener jarg1_, String jarg2, int jarg3);
  public final static native void PackageManagerListener_onPackageUpdated(long jarg1, PackageManagerListener jarg1_, String jarg2, int jarg3);
  public final static native void PackageManagerListener_onPackageUpdatedSwigExplicitPackageManagerListener(long jarg1, PackageManagerListener jarg1_, String jarg2, int jarg3);
  public final static native void PackageManagerListener_onPackageFailed(long jarg1, PackageManagerListener jarg1_, String jarg2, int jarg3, int jarg4);
  public final static native void PackageManagerListener_onPackageFailedSwigExplicitPackageManagerListener(long jarg1, PackageManagerListener jarg1_, String jarg2, int jarg3, int jarg4);
  public final static native void PackageManagerListener_onStyleUpdated(long jarg1, PackageManagerListener jarg1_, String jarg2);
  public final static native void PackageManagerListener_onStyleUpdatedSwigExplicitPackageManagerListener(long jarg1, PackageManagerListener jarg1_, String jarg2);
  public final static native void PackageManagerListener_onStyleFailed(long jarg1, PackageManagerListener jarg1_, String jarg2);
  public final static native void PackageManagerListener_onStyleFailedSwigExplicitPackageManagerListener(long jarg1, PackageManagerListener jarg1_, String jarg2);
  public final static native Object PackageManagerListener_swigGetDirectorObject(long jarg1, PackageManagerListener jarg1_);
  public final static native long PackageManagerListener_swigGetRawPtr(long jarg1, PackageManagerListener jarg1_);
  public final static native String PackageManagerListener_swigGetClassName(long jarg1, PackageManagerListener jarg1_);
  public final static native void delete_PackageManagerListener(long jarg1);

  // Callbacks invoked from native code, forwarded to the Java listener
  public static void SwigDirector_PackageManagerListener_onPackageListUpdated(PackageManagerListener jself) {
    jself.onPackageListUpdated();
  }
  public static void SwigDirector_PackageManagerListener_onPackageListFailed(PackageManagerListener jself) {
    jself.onPackageListFailed();
  }
  /**
   * The status pointer is wrapped in a new PackageStatus with the ownership flag set to true, so
   * that proxy takes over the native status object.
   */
  public static void SwigDirector_PackageManagerListener_onPackageStatusChanged(PackageManagerListener jself, String id, int version, long status) {
    jself.onPackageStatusChanged(id, version, new PackageStatus(status, true));
  }
  public static void SwigDirector_PackageManagerListener_onPackageCancelled(PackageManagerListener jself, String id, int version) {
    jself.onPackageCancelled(id, version);
  }
  public static void SwigDirector_PackageManagerListener_onPackageUpdated(PackageManagerListener jself, String id, int version) {
    jself.onPackageUpdated(id, version);
  }
  /**
   * errorType arrives as the enum's integer value and is mapped back to a PackageErrorType before
   * it reaches the listener.
   */
  public static void SwigDirector_PackageManagerListener_onPackageFailed(PackageManagerListener jself, String id, int version, int errorType) {
    jself.onPackageFailed(id, version, PackageErrorType.swigToEnum(errorType));
  }
  public static void SwigDirector_PackageManagerListener_onStyleUpdated(PackageManagerListener jself, String styleName) {
    jself.onStyleUpdated(styleName);
  }
  public static void SwigDirector_PackageManagerListener_onStyleFailed(PackageManagerListener jself, String styleName) {
    jself.onStyleFailed(styleName);
  }

  /**
   * Registers the SwigDirector callbacks with native code. It runs once in the class initializer,
   * so it happens before the first native callback can arrive. The native library must already be
   * loaded, or this call throws UnsatisfiedLinkError.
   */
  static private native void swig_module_init();
  static {
    swig_module_init();
  }
}
