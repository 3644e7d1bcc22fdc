/*
 * Connects the geocoding service base class to native code in both directions. Calls going to
 * native code use the object's handle. The SwigDirector_ callbacks let native code invoke a Java
 * subclass's calculateAddresses, the max-results, autocomplete and language accessors, so a
 * service written in Java can stand in where a native one is expected. Each callback only forwards
 * the call, apart from calculateAddresses, which converts the request and the result between
 * handles and wrappers.
 */
package com.rallevia.geocoding;

import com.rallevia.utils.DontObfuscate;

import java.io.IOException;

@DontObfuscate
public class GeocodingServiceModuleJNI {

  /**
   * Takes no arguments, and unlike the subclasses here it has no SwigExplicit variants or upcast.
   */
  public final static native long new_GeocodingService();

  /**
   * Declared with IOException, so a failed lookup reaches Java callers as a checked exception.
   */
  public final static native long GeocodingService_calculateAddresses(long selfPtr, GeocodingService self, long requestPtr, GeocodingRequest request) throws IOException;

  public final static native int GeocodingService_getMaxResults(long selfPtr, GeocodingService self);

  public final static native void GeocodingService_setMaxResults(long selfPtr, GeocodingService self, int maxResults);

  public final static native boolean GeocodingService_isAutocomplete(long selfPtr, GeocodingService self);

  public final static native void GeocodingService_setAutocomplete(long selfPtr, GeocodingService self, boolean autocomplete);

  public final static native String GeocodingService_getLanguage(long selfPtr, GeocodingService self);

  public final static native void GeocodingService_setLanguage(long selfPtr, GeocodingService self, String language);

  public final static native void delete_GeocodingService(long cPtr);

  public final static native String GeocodingService_swigGetClassName(long selfPtr, GeocodingService self);

  public final static native Object GeocodingService_swigGetDirectorObject(long selfPtr, GeocodingService self);

  public final static native long GeocodingService_swigGetRawPtr(long selfPtr, GeocodingService self);

  /**
   * Without this binding, native calls to the virtual methods do not reach the Java overrides.
   */
  public final static native void GeocodingService_director_connect(GeocodingService obj, long cptr, boolean mem_own, boolean weak_global);

  public final static native void GeocodingService_change_ownership(GeocodingService obj, long cptr, boolean take_or_release);

  private static final native void swig_module_init();

  static {
    // Runs exactly once, at class initialisation, which any static access here triggers, so it
    // precedes every director callback.
    swig_module_init();
  }

  public static long SwigDirector_GeocodingService_calculateAddresses(GeocodingService self, long requestRef) throws IOException {
      // The request handle is wrapped as a GeocodingRequest with the flag true. If the Java
      // override throws IOException, the exception propagates back to native code, because JNI
      // leaves it pending for the native caller.
      return GeocodingResultVector.getCPtr(self.calculateAddresses(new GeocodingRequest(requestRef, true)));
  }

  public static int SwigDirector_GeocodingService_getMaxResults(GeocodingService self) {
      return self.getMaxResults();
  }

  public static void SwigDirector_GeocodingService_setMaxResults(GeocodingService self, int maxResults) {
      // The setters change state only on the Java object; the native side learns of them only
      // through later calls.
      self.setMaxResults(maxResults);
  }

  public static boolean SwigDirector_GeocodingService_isAutocomplete(GeocodingService self) {
      return self.isAutocomplete();
  }

  public static void SwigDirector_GeocodingService_setAutocomplete(GeocodingService self, boolean autocomplete) {
      self.setAutocomplete(autocomplete);
  }

  public static String SwigDirector_GeocodingService_getLanguage(GeocodingService self) {
      return self.getLanguage();
  }

  public static void SwigDirector_GeocodingService_setLanguage(GeocodingService self, String language) {
      self.setLanguage(language);
  }
}
