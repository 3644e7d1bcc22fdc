/*
 * Binds Java to a native reverse geocoder built from a PackageManager, exposing only language and
 * calculateAddresses. Calls pass the native pointer together with its proxy. Director callbacks
 * let native code reach a Java subclass's overrides of getLanguage, setLanguage and
 * calculateAddresses.
 */
package com.rallevia.geocoding;

@com.rallevia.utils.DontObfuscate
public class PackageManagerReverseGeocodingServiceModuleJNI {
  /**
   * Unlike calculateAddresses, construction declares no IOException here. The PackageManager is
   * passed as pointer plus proxy.
   */
  public final static native long new_PackageManagerReverseGeocodingService(long jarg1, com.rallevia.packagemanager.PackageManager jarg1_);
  public final static native void delete_PackageManagerReverseGeocodingService(long jarg1);
  public final static native String PackageManagerReverseGeocodingService_getLanguage(long jarg1, PackageManagerReverseGeocodingService jarg1_);
  public final static native void PackageManagerReverseGeocodingService_setLanguage(long jarg1, PackageManagerReverseGeocodingService jarg1_, String jarg2);
  public final static native long PackageManagerReverseGeocodingService_calculateAddresses(long jarg1, PackageManagerReverseGeocodingService jarg1_, long jarg2, ReverseGeocodingRequest jarg2_) throws java.io.IOException;
  /**
   * Runs the base native implementation without virtual dispatch, which a Java override needs when
   * it calls super without re-entering itself.
   */
  public final static native String PackageManagerReverseGeocodingService_getLanguageSwigExplicitPackageManagerReverseGeocodingService(long jarg1, PackageManagerReverseGeocodingService jarg1_);
  public final static native void PackageManagerReverseGeocodingService_setLanguageSwigExplicitPackageManagerReverseGeocodingService(long jarg1, PackageManagerReverseGeocodingService jarg1_, String jarg2);
  public final static native long PackageManagerReverseGeocodingService_calculateAddressesSwigExplicitPackageManagerReverseGeocodingService(long jarg1, PackageManagerReverseGeocodingService jarg1_, long jarg2, ReverseGeocodingRequest jarg2_) throws java.io.IOException;

  //// Start Director Jni Code section

  public final static native void PackageManagerReverseGeocodingService_director_connect(PackageManagerReverseGeocodingService obj, long cptr, boolean mem_own, boolean weak_global);
  /**
   * Moves ownership of the native object between the Java and native sides for a
   * director-connected instance.
   */
  public final static native void PackageManagerReverseGeocodingService_change_ownership(PackageManagerReverseGeocodingService obj, long cptr, boolean take_or_release);
  public final static native long PackageManagerReverseGeocodingService_SWIGSmartPtrUpcast(long cPtr);
  public final static native Object PackageManagerReverseGeocodingService_swigGetDirectorObject(long cPtr, PackageManagerReverseGeocodingService obj);
  public final static native long PackageManagerReverseGeocodingService_swigGetRawPtr(long cPtr, PackageManagerReverseGeocodingService obj);
  public final static native String PackageManagerReverseGeocodingService_swigGetClassName(long cPtr, PackageManagerReverseGeocodingService obj);

  //// Start callback code section. Functions intended to be called from Jni


  public static long SwigDirector_PackageManagerReverseGeocodingService_calculateAddresses(PackageManagerReverseGeocodingService self, long jarg1) throws java.io.IOException {
    // Wraps the native request pointer in a ReverseGeocodingRequest and runs the Java override. It
    // returns the address of the result vector, which getCPtr extracts for the native caller.
    return GeocodingResultVector.getCPtr(self.calculateAddresses(new ReverseGeocodingRequest(jarg1, true)));
  }
  public static String SwigDirector_PackageManagerReverseGeocodingService_getLanguage(PackageManagerReverseGeocodingService self) {
    return self.getLanguage();
  }
  public static void SwigDirector_PackageManagerReverseGeocodingService_setLanguage(PackageManagerReverseGeocodingService self, String language) {
    self.setLanguage(language);
  }

  private final static native void swig_module_init();
  static {
    // Runs once at class initialization; the native library must already be loaded.
    swig_module_init();
  }
}
