/*
 * Binds Java to a native forward geocoder whose constructor takes a PackageManager rather than a
 * string. Every instance call pairs the native pointer with its proxy. SwigExplicit variants give
 * overrides a path to the base behaviour, and the static SwigDirector_ callbacks route native
 * virtual calls into a Java subclass. Language, result limit and autocomplete are each read and
 * written through a getter/setter pair.
 */
package com.rallevia.geocoding;

@com.rallevia.utils.DontObfuscate
public class PackageManagerGeocodingServiceModuleJNI {
  /**
   * The PackageManager crosses as its native pointer plus its proxy, which keeps that proxy
   * reachable during construction.
   */
  public final static native long new_PackageManagerGeocodingService(long jarg1, com.rallevia.packagemanager.PackageManager jarg1_);
  /**
   * Frees the native service; the handle must not be used after this call.
   */
  public final static native void delete_PackageManagerGeocodingService(long jarg1);
  public final static native String PackageManagerGeocodingService_getLanguage(long jarg1, PackageManagerGeocodingService jarg1_);
  public final static native void PackageManagerGeocodingService_setLanguage(long jarg1, PackageManagerGeocodingService jarg1_, String jarg2);
  /**
   * maxResults crosses as a Java int, so the value is limited to the 32-bit signed range.
   */
  public final static native int PackageManagerGeocodingService_getMaxResults(long jarg1, PackageManagerGeocodingService jarg1_);
  public final static native void PackageManagerGeocodingService_setMaxResults(long jarg1, PackageManagerGeocodingService jarg1_, int jarg2);
  public final static native boolean PackageManagerGeocodingService_isAutocomplete(long jarg1, PackageManagerGeocodingService jarg1_);
  public final static native void PackageManagerGeocodingService_setAutocomplete(long jarg1, PackageManagerGeocodingService jarg1_, boolean jarg2);
  /**
   * Returns the address of a native GeocodingResultVector. Failures inside the native search reach
   * Java as IOException.
   */
  public final static native long PackageManagerGeocodingService_calculateAddresses(long jarg1, PackageManagerGeocodingService jarg1_, long jarg2, GeocodingRequest jarg2_) throws java.io.IOException;
  /**
   * Used when a Java subclass calls super. The base implementation runs directly, avoiding a
   * director round trip that would re-enter the override.
   */
  public final static native String PackageManagerGeocodingService_getLanguageSwigExplicitPackageManagerGeocodingService(long jarg1, PackageManagerGeocodingService jarg1_);
  public final static native int PackageManagerGeocodingService_getMaxResultsSwigExplicitPackageManagerGeocodingService(long jarg1, PackageManagerGeocodingService jarg1_);
  public final static native boolean PackageManagerGeocodingService_isAutocompleteSwigExplicitPackageManagerGeocodingService(long jarg1, PackageManagerGeocodingService jarg1_);
  public final static native long PackageManagerGeocodingService_calculateAddressesSwigExplicitPackageManagerGeocodingService(long jarg1, PackageManagerGeocodingService jarg1_, long jarg2, GeocodingRequest jarg2_) throws java.io.IOException;
  public final static native void PackageManagerGeocodingService_setLanguageSwigExplicitPackageManagerGeocodingService(long jarg1, PackageManagerGeocodingService jarg1_, String jarg2);
  public final static native void PackageManagerGeocodingService_setMaxResultsSwigExplicitPackageManagerGeocodingService(long jarg1, PackageManagerGeocodingService jarg1_, int jarg2);
  public final static native void PackageManagerGeocodingService_setAutocompleteSwigExplicitPackageManagerGeocodingService(long jarg1, PackageManagerGeocodingService jarg1_, boolean jarg2);

  //// Start Director Jni Code section

  public final static native void PackageManagerGeocodingService_director_connect(PackageManagerGeocodingService obj, long cptr, boolean mem_own, boolean weak_global);
  /**
   * take_or_release switches ownership of the native object between Java and native code for a
   * director-connected instance.
   */
  public final static native void PackageManagerGeocodingService_change_ownership(PackageManagerGeocodingService obj, long cptr, boolean take_or_release);
  public final static native long PackageManagerGeocodingService_SWIGSmartPtrUpcast(long cPtr);
  public final static native Object PackageManagerGeocodingService_swigGetDirectorObject(long cPtr, PackageManagerGeocodingService obj);
  public final static native long PackageManagerGeocodingService_swigGetRawPtr(long cPtr, PackageManagerGeocodingService obj);
  public final static native String PackageManagerGeocodingService_swigGetClassName(long cPtr, PackageManagerGeocodingService obj);

  //// Start callback code section. Functions intended to be called from Jni


  public static long SwigDirector_PackageManagerGeocodingService_calculateAddresses(PackageManagerGeocodingService self, long jarg1) throws java.io.IOException {
    // Native code calls this when a director's calculateAddresses is invoked. It wraps the request
    // pointer, runs the Java override, and converts the returned vector to its raw address with
    // getCPtr.
    return GeocodingResultVector.getCPtr(self.calculateAddresses(new GeocodingRequest(jarg1, true)));
  }
  public static String SwigDirector_PackageManagerGeocodingService_getLanguage(PackageManagerGeocodingService self) {
    return self.getLanguage();
  }
  public static void SwigDirector_PackageManagerGeocodingService_setLanguage(PackageManagerGeocodingService self, String language) {
    self.setLanguage(language);
  }
  public static int SwigDirector_PackageManagerGeocodingService_getMaxResults(PackageManagerGeocodingService self) {
    return self.getMaxResults();
  }
  public static void SwigDirector_PackageManagerGeocodingService_setMaxResults(PackageManagerGeocodingService self, int maxResults) {
    // Lets a native call to setMaxResults reach the Java override on self.
    self.setMaxResults(maxResults);
  }
  public static boolean SwigDirector_PackageManagerGeocodingService_isAutocomplete(PackageManagerGeocodingService self) {
    return self.isAutocomplete();
  }
  public static void SwigDirector_PackageManagerGeocodingService_setAutocomplete(PackageManagerGeocodingService self, boolean autocomplete) {
    self.setAutocomplete(autocomplete);
  }

  private final static native void swig_module_init();
  static {
    // Executes once at class initialization, before any native method of this class can be used.
    swig_module_init();
  }
}
