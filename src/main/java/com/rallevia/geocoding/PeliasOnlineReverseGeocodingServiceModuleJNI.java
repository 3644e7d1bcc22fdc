/*
 * Binds Java to a native online reverse geocoder created from a string, exposing language, a
 * custom service URL and calculateAddresses. Only language and calculateAddresses have explicit
 * variants and director callbacks. Overriding the URL accessors in Java therefore has no effect on
 * calls made from native code.
 */
package com.rallevia.geocoding;

@com.rallevia.utils.DontObfuscate
public class PeliasOnlineReverseGeocodingServiceModuleJNI {
  /**
   * Returns the new native object's address, which must be freed once through
   * delete_PeliasOnlineReverseGeocodingService.
   */
  public final static native long new_PeliasOnlineReverseGeocodingService(String jarg1);
  public final static native void delete_PeliasOnlineReverseGeocodingService(long jarg1);
  public final static native String PeliasOnlineReverseGeocodingService_getLanguage(long jarg1, PeliasOnlineReverseGeocodingService jarg1_);
  public final static native void PeliasOnlineReverseGeocodingService_setLanguage(long jarg1, PeliasOnlineReverseGeocodingService jarg1_, String jarg2);
  public final static native String PeliasOnlineReverseGeocodingService_getCustomServiceURL(long jarg1, PeliasOnlineReverseGeocodingService jarg1_);
  public final static native void PeliasOnlineReverseGeocodingService_setCustomServiceURL(long jarg1, PeliasOnlineReverseGeocodingService jarg1_, String jarg2);
  /**
   * Returns the address of a native GeocodingResultVector, the same result type the forward
   * services use, for the given reverse request.
   */
  public final static native long PeliasOnlineReverseGeocodingService_calculateAddresses(long jarg1, PeliasOnlineReverseGeocodingService jarg1_, long jarg2, ReverseGeocodingRequest jarg2_) throws java.io.IOException;
  /**
   * Calls the base native implementation directly, so a Java override can delegate without
   * recursion.
   */
  public final static native String PeliasOnlineReverseGeocodingService_getLanguageSwigExplicitPeliasOnlineReverseGeocodingService(long jarg1, PeliasOnlineReverseGeocodingService jarg1_);
  public final static native void PeliasOnlineReverseGeocodingService_setLanguageSwigExplicitPeliasOnlineReverseGeocodingService(long jarg1, PeliasOnlineReverseGeocodingService jarg1_, String jarg2);
  public final static native long PeliasOnlineReverseGeocodingService_calculateAddressesSwigExplicitPeliasOnlineReverseGeocodingService(long jarg1, PeliasOnlineReverseGeocodingService jarg1_, long jarg2, ReverseGeocodingRequest jarg2_) throws java.io.IOException;

  //// Start Director Jni Code section

  public final static native void PeliasOnlineReverseGeocodingService_director_connect(PeliasOnlineReverseGeocodingService obj, long cptr, boolean mem_own, boolean weak_global);
  /**
   * Moves ownership of the native object between Java and native code.
   */
  public final static native void PeliasOnlineReverseGeocodingService_change_ownership(PeliasOnlineReverseGeocodingService obj, long cptr, boolean take_or_release);
  public final static native long PeliasOnlineReverseGeocodingService_SWIGSmartPtrUpcast(long cPtr);
  public final static native Object PeliasOnlineReverseGeocodingService_swigGetDirectorObject(long cPtr, PeliasOnlineReverseGeocodingService obj);
  public final static native long PeliasOnlineReverseGeocodingService_swigGetRawPtr(long cPtr, PeliasOnlineReverseGeocodingService obj);
  public final static native String PeliasOnlineReverseGeocodingService_swigGetClassName(long cPtr, PeliasOnlineReverseGeocodingService obj);

  //// Start callback code section. Functions intended to be called from Jni


  public static long SwigDirector_PeliasOnlineReverseGeocodingService_calculateAddresses(PeliasOnlineReverseGeocodingService self, long jarg1) throws java.io.IOException {
    // Native code reaches the Java override here. The request pointer is wrapped in a
    // ReverseGeocodingRequest, and the result vector's raw address is returned.
    return GeocodingResultVector.getCPtr(self.calculateAddresses(new ReverseGeocodingRequest(jarg1, true)));
  }
  public static String SwigDirector_PeliasOnlineReverseGeocodingService_getLanguage(PeliasOnlineReverseGeocodingService self) {
    return self.getLanguage();
  }
  public static void SwigDirector_PeliasOnlineReverseGeocodingService_setLanguage(PeliasOnlineReverseGeocodingService self, String language) {
    self.setLanguage(language);
  }

  private final static native void swig_module_init();
  static {
    // Runs once at class initialization, which must come after the native library is loaded.
    swig_module_init();
  }
}
