/*
 * Binds Java to a native offline forward geocoder in both directions. A proxy gets a native
 * pointer from new_OSMOfflineGeocodingService, passes it with itself to each accessor and to
 * calculateAddresses, and releases it with delete_OSMOfflineGeocodingService. When a Java subclass
 * is connected as a director, native virtual calls come back through the SwigDirector_ methods to
 * the overriding Java code.
 */
package com.rallevia.geocoding;

@com.rallevia.utils.DontObfuscate
public class OSMOfflineGeocodingServiceModuleJNI {
  /**
   * Returns the new native object's address as a long. The holder must free it through
   * delete_OSMOfflineGeocodingService exactly once, or it leaks. The call may throw IOException
   * instead of returning.
   */
  public final static native long new_OSMOfflineGeocodingService(String jarg1) throws java.io.IOException;
  public final static native void delete_OSMOfflineGeocodingService(long jarg1);
  /**
   * Passing the proxy beside its pointer keeps the Java object reachable for the length of the
   * native call, so it cannot be collected and its pointer freed mid-call.
   */
  public final static native String OSMOfflineGeocodingService_getLanguage(long jarg1, OSMOfflineGeocodingService jarg1_);
  public final static native void OSMOfflineGeocodingService_setLanguage(long jarg1, OSMOfflineGeocodingService jarg1_, String jarg2);
  public final static native int OSMOfflineGeocodingService_getMaxResults(long jarg1, OSMOfflineGeocodingService jarg1_);
  public final static native void OSMOfflineGeocodingService_setMaxResults(long jarg1, OSMOfflineGeocodingService jarg1_, int jarg2);
  public final static native boolean OSMOfflineGeocodingService_isAutocomplete(long jarg1, OSMOfflineGeocodingService jarg1_);
  public final static native void OSMOfflineGeocodingService_setAutocomplete(long jarg1, OSMOfflineGeocodingService jarg1_, boolean jarg2);
  /**
   * The request crosses as its native pointer plus its proxy. The result comes back as the address
   * of a native result vector.
   */
  public final static native long OSMOfflineGeocodingService_calculateAddresses(long jarg1, OSMOfflineGeocodingService jarg1_, long jarg2, GeocodingRequest jarg2_) throws java.io.IOException;
  /**
   * These SwigExplicit variants call the native base implementation without virtual dispatch. A
   * Java override that calls its superclass therefore does not loop back into itself through the
   * director.
   */
  public final static native String OSMOfflineGeocodingService_getLanguageSwigExplicitOSMOfflineGeocodingService(long jarg1, OSMOfflineGeocodingService jarg1_);
  public final static native int OSMOfflineGeocodingService_getMaxResultsSwigExplicitOSMOfflineGeocodingService(long jarg1, OSMOfflineGeocodingService jarg1_);
  public final static native boolean OSMOfflineGeocodingService_isAutocompleteSwigExplicitOSMOfflineGeocodingService(long jarg1, OSMOfflineGeocodingService jarg1_);
  public final static native long OSMOfflineGeocodingService_calculateAddressesSwigExplicitOSMOfflineGeocodingService(long jarg1, OSMOfflineGeocodingService jarg1_, long jarg2, GeocodingRequest jarg2_) throws java.io.IOException;
  public final static native void OSMOfflineGeocodingService_setLanguageSwigExplicitOSMOfflineGeocodingService(long jarg1, OSMOfflineGeocodingService jarg1_, String jarg2);
  public final static native void OSMOfflineGeocodingService_setMaxResultsSwigExplicitOSMOfflineGeocodingService(long jarg1, OSMOfflineGeocodingService jarg1_, int jarg2);
  public final static native void OSMOfflineGeocodingService_setAutocompleteSwigExplicitOSMOfflineGeocodingService(long jarg1, OSMOfflineGeocodingService jarg1_, boolean jarg2);

  //// Start Director Jni Code section

  public final static native void OSMOfflineGeocodingService_director_connect(OSMOfflineGeocodingService obj, long cptr, boolean mem_own, boolean weak_global);
  /**
   * take_or_release moves ownership of the native object between Java and native code. The
   * director_connect above links a subclass instance to its native director, with mem_own and
   * weak_global choosing the initial ownership and reference kind.
   */
  public final static native void OSMOfflineGeocodingService_change_ownership(OSMOfflineGeocodingService obj, long cptr, boolean take_or_release);
  public final static native long OSMOfflineGeocodingService_SWIGSmartPtrUpcast(long cPtr);
  public final static native Object OSMOfflineGeocodingService_swigGetDirectorObject(long cPtr, OSMOfflineGeocodingService obj);
  public final static native long OSMOfflineGeocodingService_swigGetRawPtr(long cPtr, OSMOfflineGeocodingService obj);
  public final static native String OSMOfflineGeocodingService_swigGetClassName(long cPtr, OSMOfflineGeocodingService obj);

  //// Start callback code section. Functions intended to be called from Jni


  public static long SwigDirector_OSMOfflineGeocodingService_calculateAddresses(OSMOfflineGeocodingService self, long jarg1) throws java.io.IOException {
    // The native director calls this when calculateAddresses is invoked. It wraps the raw request
    // pointer in a GeocodingRequest, runs the Java implementation, and hands back the result
    // vector's raw address through getCPtr. An IOException thrown by the override escapes to the
    // native caller.
    return GeocodingResultVector.getCPtr(self.calculateAddresses(new GeocodingRequest(jarg1, true)));
  }
  /**
   * Like the other accessor callbacks below, this only forwards a native virtual call to the Java
   * override on self.
   */
  public static String SwigDirector_OSMOfflineGeocodingService_getLanguage(OSMOfflineGeocodingService self) {
    return self.getLanguage();
  }
  public static void SwigDirector_OSMOfflineGeocodingService_setLanguage(OSMOfflineGeocodingService self, String language) {
    self.setLanguage(language);
  }
  public static int SwigDirector_OSMOfflineGeocodingService_getMaxResults(OSMOfflineGeocodingService self) {
    return self.getMaxResults();
  }
  public static void SwigDirector_OSMOfflineGeocodingService_setMaxResults(OSMOfflineGeocodingService self, int maxResults) {
    self.setMaxResults(maxResults);
  }
  public static boolean SwigDirector_OSMOfflineGeocodingService_isAutocomplete(OSMOfflineGeocodingService self) {
    return self.isAutocomplete();
  }
  public static void SwigDirector_OSMOfflineGeocodingService_setAutocomplete(OSMOfflineGeocodingService self, boolean autocomplete) {
    self.setAutocomplete(autocomplete);
  }

  private final static native void swig_module_init();
  static {
    // Runs once on class initialization. The native library must be loaded beforehand; otherwise
    // this call throws UnsatisfiedLinkError and the class fails to initialize.
    swig_module_init();
  }
}
