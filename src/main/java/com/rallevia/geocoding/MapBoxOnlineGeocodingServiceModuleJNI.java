/*
 * Binds the online forward-geocoding service to native code. It follows the same
 * handle-and-wrapper pattern as the base service, with the same four groups of configurable
 * accessors. Each accessor has a SwigExplicit form and a virtual form, and each has a director
 * callback. The service URL pair is the exception: it has only a plain native form and no
 * callback, so native code never routes those two calls to Java.
 */
package com.rallevia.geocoding;

import com.rallevia.utils.DontObfuscate;

import java.io.IOException;

@DontObfuscate
public class MapBoxOnlineGeocodingServiceModuleJNI {

  /**
   * Takes one string argument and returns the handle of the new native service.
   */
  public final static native long new_MapBoxOnlineGeocodingService(String value);

  /**
   * This form calls the native class's own calculateAddresses. A Java override should use it when
   * it falls back to the built-in lookup, because the plain form below dispatches virtually and
   * could call the override again.
   */
  public final static native long MapBoxOnlineGeocodingService_calculateAddressesSwigExplicitMapBoxOnlineGeocodingService(long selfPtr, MapBoxOnlineGeocodingService self, long requestPtr, GeocodingRequest request) throws IOException;

  public final static native long MapBoxOnlineGeocodingService_calculateAddresses(long selfPtr, MapBoxOnlineGeocodingService self, long requestPtr, GeocodingRequest request) throws IOException;

  public final static native int MapBoxOnlineGeocodingService_getMaxResultsSwigExplicitMapBoxOnlineGeocodingService(long selfPtr, MapBoxOnlineGeocodingService self);

  public final static native int MapBoxOnlineGeocodingService_getMaxResults(long selfPtr, MapBoxOnlineGeocodingService self);

  /**
   * The max-results and autocomplete pairs repeat the explicit-versus-virtual split. A Java
   * subclass that overrides one form of a pair should delegate to the explicit one.
   */
  public final static native void MapBoxOnlineGeocodingService_setMaxResultsSwigExplicitMapBoxOnlineGeocodingService(long selfPtr, MapBoxOnlineGeocodingService self, int maxResults);

  public final static native void MapBoxOnlineGeocodingService_setMaxResults(long selfPtr, MapBoxOnlineGeocodingService self, int maxResults);

  public final static native boolean MapBoxOnlineGeocodingService_isAutocompleteSwigExplicitMapBoxOnlineGeocodingService(long selfPtr, MapBoxOnlineGeocodingService self);

  public final static native boolean MapBoxOnlineGeocodingService_isAutocomplete(long selfPtr, MapBoxOnlineGeocodingService self);

  public final static native void MapBoxOnlineGeocodingService_setAutocompleteSwigExplicitMapBoxOnlineGeocodingService(long selfPtr, MapBoxOnlineGeocodingService self, boolean autocomplete);

  public final static native void MapBoxOnlineGeocodingService_setAutocomplete(long selfPtr, MapBoxOnlineGeocodingService self, boolean autocomplete);

  public final static native String MapBoxOnlineGeocodingService_getLanguageSwigExplicitMapBoxOnlineGeocodingService(long selfPtr, MapBoxOnlineGeocodingService self);

  public final static native String MapBoxOnlineGeocodingService_getLanguage(long selfPtr, MapBoxOnlineGeocodingService self);

  public final static native void MapBoxOnlineGeocodingService_setLanguageSwigExplicitMapBoxOnlineGeocodingService(long selfPtr, MapBoxOnlineGeocodingService self, String language);

  public final static native void MapBoxOnlineGeocodingService_setLanguage(long selfPtr, MapBoxOnlineGeocodingService self, String language);

  /**
   * Has no SwigExplicit twin and no SwigDirector_ callback below, so native code always reads the
   * URL from the native implementation.
   */
  public final static native String MapBoxOnlineGeocodingService_getCustomServiceURL(long selfPtr, MapBoxOnlineGeocodingService self);

  public final static native void MapBoxOnlineGeocodingService_setCustomServiceURL(long selfPtr, MapBoxOnlineGeocodingService self, String serviceURL);

  public final static native void delete_MapBoxOnlineGeocodingService(long cPtr);

  /**
   * Returns the handle of the native base part of this service, which lets the object be passed
   * where the base GeocodingService is expected.
   */
  public final static native long MapBoxOnlineGeocodingService_SWIGSmartPtrUpcast(long cPtr);

  public final static native String MapBoxOnlineGeocodingService_swigGetClassName(long selfPtr, MapBoxOnlineGeocodingService self);

  public final static native Object MapBoxOnlineGeocodingService_swigGetDirectorObject(long selfPtr, MapBoxOnlineGeocodingService self);

  public final static native long MapBoxOnlineGeocodingService_swigGetRawPtr(long selfPtr, MapBoxOnlineGeocodingService self);

  public final static native void MapBoxOnlineGeocodingService_director_connect(MapBoxOnlineGeocodingService obj, long cptr, boolean mem_own, boolean weak_global);

  /**
   * take_or_release decides whether Java takes ownership of the native object or gives it up, for
   * example when native code keeps the object alive.
   */
  public final static native void MapBoxOnlineGeocodingService_change_ownership(MapBoxOnlineGeocodingService obj, long cptr, boolean take_or_release);

  private static final native void swig_module_init();

  static {
    // Runs before any of the callbacks below can execute, because native code can only call them
    // through this class once it is initialised.
    swig_module_init();
  }

  public static long SwigDirector_MapBoxOnlineGeocodingService_calculateAddresses(MapBoxOnlineGeocodingService self, long requestRef) throws IOException {
      // Converts between the raw request handle and a GeocodingRequest wrapper on the way in, and
      // turns the GeocodingResultVector into a raw handle on the way out.
      return GeocodingResultVector.getCPtr(self.calculateAddresses(new GeocodingRequest(requestRef, true)));
  }

  public static int SwigDirector_MapBoxOnlineGeocodingService_getMaxResults(MapBoxOnlineGeocodingService self) {
      return self.getMaxResults();
  }

  public static void SwigDirector_MapBoxOnlineGeocodingService_setMaxResults(MapBoxOnlineGeocodingService self, int maxResults) {
      // Forwards the native call to whichever setMaxResults the Java object provides, so an
      // override can adjust or reject the value before it is stored.
      self.setMaxResults(maxResults);
  }

  public static boolean SwigDirector_MapBoxOnlineGeocodingService_isAutocomplete(MapBoxOnlineGeocodingService self) {
      return self.isAutocomplete();
  }

  public static void SwigDirector_MapBoxOnlineGeocodingService_setAutocomplete(MapBoxOnlineGeocodingService self, boolean autocomplete) {
      self.setAutocomplete(autocomplete);
  }

  public static String SwigDirector_MapBoxOnlineGeocodingService_getLanguage(MapBoxOnlineGeocodingService self) {
      return self.getLanguage();
  }

  public static void SwigDirector_MapBoxOnlineGeocodingService_setLanguage(MapBoxOnlineGeocodingService self, String language) {
      // Forwarding the language here means a Java override decides which language the native side
      // uses for later requests.
      self.setLanguage(language);
  }
}
