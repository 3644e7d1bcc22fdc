/*
 * Binds Java to a native online forward geocoder created from a string. Besides language, result
 * limit and autocomplete, it exposes a custom service URL. That pair has no SwigExplicit variant
 * and no director callback, so a Java override of it is never reached from native code. Other
 * calls follow the pointer-plus-proxy pattern, with SwigDirector_ callbacks forwarding native
 * virtual calls to a Java subclass.
 */
package com.rallevia.geocoding;

@com.rallevia.utils.DontObfuscate
public class PeliasOnlineGeocodingServiceModuleJNI {
  /**
   * Unlike the offline constructors, this one declares no IOException. The returned long must
   * later be freed through delete_PeliasOnlineGeocodingService.
   */
  public final static native long new_PeliasOnlineGeocodingService(String jarg1);
  public final static native void delete_PeliasOnlineGeocodingService(long jarg1);
  /**
   * The proxy argument keeps the Java object alive during the call, so its native pointer stays
   * valid.
   */
  public final static native String PeliasOnlineGeocodingService_getLanguage(long jarg1, PeliasOnlineGeocodingService jarg1_);
  public final static native void PeliasOnlineGeocodingService_setLanguage(long jarg1, PeliasOnlineGeocodingService jarg1_, String jarg2);
  public final static native int PeliasOnlineGeocodingService_getMaxResults(long jarg1, PeliasOnlineGeocodingService jarg1_);
  public final static native void PeliasOnlineGeocodingService_setMaxResults(long jarg1, PeliasOnlineGeocodingService jarg1_, int jarg2);
  public final static native boolean PeliasOnlineGeocodingService_isAutocomplete(long jarg1, PeliasOnlineGeocodingService jarg1_);
  public final static native void PeliasOnlineGeocodingService_setAutocomplete(long jarg1, PeliasOnlineGeocodingService jarg1_, boolean jarg2);
  /**
   * Reads and writes the URL on the native object. These are the only calls here with no explicit
   * or director counterpart.
   */
  public final static native String PeliasOnlineGeocodingService_getCustomServiceURL(long jarg1, PeliasOnlineGeocodingService jarg1_);
  public final static native void PeliasOnlineGeocodingService_setCustomServiceURL(long jarg1, PeliasOnlineGeocodingService jarg1_, String jarg2);
  /**
   * Declares IOException, so failures from the native search surface as a checked exception to the
   * Java caller.
   */
  public final static native long PeliasOnlineGeocodingService_calculateAddresses(long jarg1, PeliasOnlineGeocodingService jarg1_, long jarg2, GeocodingRequest jarg2_) throws java.io.IOException;
  /**
   * Explicit variants call the base implementation without virtual dispatch. This lets a Java
   * override call super without re-entering itself.
   */
  public final static native String PeliasOnlineGeocodingService_getLanguageSwigExplicitPeliasOnlineGeocodingService(long jarg1, PeliasOnlineGeocodingService jarg1_);
  public final static native int PeliasOnlineGeocodingService_getMaxResultsSwigExplicitPeliasOnlineGeocodingService(long jarg1, PeliasOnlineGeocodingService jarg1_);
  public final static native boolean PeliasOnlineGeocodingService_isAutocompleteSwigExplicitPeliasOnlineGeocodingService(long jarg1, PeliasOnlineGeocodingService jarg1_);
  public final static native long PeliasOnlineGeocodingService_calculateAddressesSwigExplicitPeliasOnlineGeocodingService(long jarg1, PeliasOnlineGeocodingService jarg1_, long jarg2, GeocodingRequest jarg2_) throws java.io.IOException;
  public final static native void PeliasOnlineGeocodingService_setLanguageSwigExplicitPeliasOnlineGeocodingService(long jarg1, PeliasOnlineGeocodingService jarg1_, String jarg2);
  public final static native void PeliasOnlineGeocodingService_setMaxResultsSwigExplicitPeliasOnlineGeocodingService(long jarg1, PeliasOnlineGeocodingService jarg1_, int jarg2);
  public final static native void PeliasOnlineGeocodingService_setAutocompleteSwigExplicitPeliasOnlineGeocodingService(long jarg1, PeliasOnlineGeocodingService jarg1_, boolean jarg2);

  //// Start Director Jni Code section

  public final static native void PeliasOnlineGeocodingService_director_connect(PeliasOnlineGeocodingService obj, long cptr, boolean mem_own, boolean weak_global);
  /**
   * Changes which side owns the native object for a director-connected instance, as chosen by
   * take_or_release.
   */
  public final static native void PeliasOnlineGeocodingService_change_ownership(PeliasOnlineGeocodingService obj, long cptr, boolean take_or_release);
  public final static native long PeliasOnlineGeocodingService_SWIGSmartPtrUpcast(long cPtr);
  public final static native Object PeliasOnlineGeocodingService_swigGetDirectorObject(long cPtr, PeliasOnlineGeocodingService obj);
  public final static native long PeliasOnlineGeocodingService_swigGetRawPtr(long cPtr, PeliasOnlineGeocodingService obj);
  public final static native String PeliasOnlineGeocodingService_swigGetClassName(long cPtr, PeliasOnlineGeocodingService obj);

  //// Start callback code section. Functions intended to be called from Jni


  public static long SwigDirector_PeliasOnlineGeocodingService_calculateAddresses(PeliasOnlineGeocodingService self, long jarg1) throws java.io.IOException {
    // Entry point for the native director's calculateAddresses. The raw request is wrapped as a
    // GeocodingRequest, and the Java result vector is returned as its raw address through getCPtr.
    return GeocodingResultVector.getCPtr(self.calculateAddresses(new GeocodingRequest(jarg1, true)));
  }
  public static String SwigDirector_PeliasOnlineGeocodingService_getLanguage(PeliasOnlineGeocodingService self) {
    return self.getLanguage();
  }
  public static void SwigDirector_PeliasOnlineGeocodingService_setLanguage(PeliasOnlineGeocodingService self, String language) {
    self.setLanguage(language);
  }
  public static int SwigDirector_PeliasOnlineGeocodingService_getMaxResults(PeliasOnlineGeocodingService self) {
    return self.getMaxResults();
  }
  public static void SwigDirector_PeliasOnlineGeocodingService_setMaxResults(PeliasOnlineGeocodingService self, int maxResults) {
    self.setMaxResults(maxResults);
  }
  /**
   * Forwards the native autocomplete query to the Java override on self.
   */
  public static boolean SwigDirector_PeliasOnlineGeocodingService_isAutocomplete(PeliasOnlineGeocodingService self) {
    return self.isAutocomplete();
  }
  public static void SwigDirector_PeliasOnlineGeocodingService_setAutocomplete(PeliasOnlineGeocodingService self, boolean autocomplete) {
    self.setAutocomplete(autocomplete);
  }

  private final static native void swig_module_init();
  static {
    // Runs once when the class initializes, so the native library must be loaded before then.
    swig_module_init();
  }
}
