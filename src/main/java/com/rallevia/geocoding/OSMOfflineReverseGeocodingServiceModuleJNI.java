/*
 * Binds Java to a native offline reverse geocoder. It uses the same pointer-plus-proxy calls as
 * the forward service, but offers only language and a calculateAddresses that takes a
 * ReverseGeocodingRequest. Director callbacks let native code reach a Java subclass's getLanguage,
 * setLanguage and calculateAddresses.
 */
package com.rallevia.geocoding;

@com.rallevia.utils.DontObfuscate
public class OSMOfflineReverseGeocodingServiceModuleJNI {
  /**
   * May throw IOException instead of returning a handle. On success, the long must later be passed
   * once to delete_OSMOfflineReverseGeocodingService.
   */
  public final static native long new_OSMOfflineReverseGeocodingService(String jarg1) throws java.io.IOException;
  public final static native void delete_OSMOfflineReverseGeocodingService(long jarg1);
  public final static native String OSMOfflineReverseGeocodingService_getLanguage(long jarg1, OSMOfflineReverseGeocodingService jarg1_);
  public final static native void OSMOfflineReverseGeocodingService_setLanguage(long jarg1, OSMOfflineReverseGeocodingService jarg1_, String jarg2);
  public final static native long OSMOfflineReverseGeocodingService_calculateAddresses(long jarg1, OSMOfflineReverseGeocodingService jarg1_, long jarg2, ReverseGeocodingRequest jarg2_) throws java.io.IOException;
  /**
   * Explicit variants skip virtual dispatch, so a Java override can call the native base behaviour
   * without recursing into itself.
   */
  public final static native String OSMOfflineReverseGeocodingService_getLanguageSwigExplicitOSMOfflineReverseGeocodingService(long jarg1, OSMOfflineReverseGeocodingService jarg1_);
  public final static native void OSMOfflineReverseGeocodingService_setLanguageSwigExplicitOSMOfflineReverseGeocodingService(long jarg1, OSMOfflineReverseGeocodingService jarg1_, String jarg2);
  public final static native long OSMOfflineReverseGeocodingService_calculateAddressesSwigExplicitOSMOfflineReverseGeocodingService(long jarg1, OSMOfflineReverseGeocodingService jarg1_, long jarg2, ReverseGeocodingRequest jarg2_) throws java.io.IOException;

  //// Start Director Jni Code section

  public final static native void OSMOfflineReverseGeocodingService_director_connect(OSMOfflineReverseGeocodingService obj, long cptr, boolean mem_own, boolean weak_global);
  /**
   * Flips ownership of the native object between Java and native code, after director_connect has
   * linked the two.
   */
  public final static native void OSMOfflineReverseGeocodingService_change_ownership(OSMOfflineReverseGeocodingService obj, long cptr, boolean take_or_release);
  public final static native long OSMOfflineReverseGeocodingService_SWIGSmartPtrUpcast(long cPtr);
  public final static native Object OSMOfflineReverseGeocodingService_swigGetDirectorObject(long cPtr, OSMOfflineReverseGeocodingService obj);
  public final static native long OSMOfflineReverseGeocodingService_swigGetRawPtr(long cPtr, OSMOfflineReverseGeocodingService obj);
  public final static native String OSMOfflineReverseGeocodingService_swigGetClassName(long cPtr, OSMOfflineReverseGeocodingService obj);

  //// Start callback code section. Functions intended to be called from Jni


  public static long SwigDirector_OSMOfflineReverseGeocodingService_calculateAddresses(OSMOfflineReverseGeocodingService self, long jarg1) throws java.io.IOException {
    // Wraps the native reverse request pointer for the Java override. It returns the raw address
    // of the resulting GeocodingResultVector, the same result type the forward services use.
    return GeocodingResultVector.getCPtr(self.calculateAddresses(new ReverseGeocodingRequest(jarg1, true)));
  }
  public static String SwigDirector_OSMOfflineReverseGeocodingService_getLanguage(OSMOfflineReverseGeocodingService self) {
    return self.getLanguage();
  }
  public static void SwigDirector_OSMOfflineReverseGeocodingService_setLanguage(OSMOfflineReverseGeocodingService self, String language) {
    self.setLanguage(language);
  }

  private final static native void swig_module_init();
  static {
    // Executes once when this class initializes, so the native library must already be loaded by
    // then.
    swig_module_init();
  }
}
