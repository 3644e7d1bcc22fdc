/*
 * Binds the online reverse-geocoding service to native code. Its surface is smaller than the
 * forward service: it has calculateAddresses and the language accessors, each in an explicit and a
 * virtual form, plus the service URL pair. It has no max-results or autocomplete calls. The
 * request type is ReverseGeocodingRequest, but results come back in the same GeocodingResultVector
 * that forward geocoding uses. Director callbacks cover only calculateAddresses and the two
 * language methods.
 */
package com.rallevia.geocoding;

import com.rallevia.utils.DontObfuscate;

import java.io.IOException;

@DontObfuscate
public class MapBoxOnlineReverseGeocodingServiceModuleJNI {

  /**
   * Creates the native service from one string and returns its handle for the wrapper to keep.
   */
  public final static native long new_MapBoxOnlineReverseGeocodingService(String value);

  /**
   * This form reaches the native implementation directly. An override that delegates to the plain
   * call below would dispatch back into itself.
   */
  public final static native long MapBoxOnlineReverseGeocodingService_calculateAddressesSwigExplicitMapBoxOnlineReverseGeocodingService(long selfPtr, MapBoxOnlineReverseGeocodingService self, long requestPtr, ReverseGeocodingRequest request) throws IOException;

  public final static native long MapBoxOnlineReverseGeocodingService_calculateAddresses(long selfPtr, MapBoxOnlineReverseGeocodingService self, long requestPtr, ReverseGeocodingRequest request) throws IOException;

  public final static native String MapBoxOnlineReverseGeocodingService_getLanguageSwigExplicitMapBoxOnlineReverseGeocodingService(long selfPtr, MapBoxOnlineReverseGeocodingService self);

  public final static native String MapBoxOnlineReverseGeocodingService_getLanguage(long selfPtr, MapBoxOnlineReverseGeocodingService self);

  public final static native void MapBoxOnlineReverseGeocodingService_setLanguageSwigExplicitMapBoxOnlineReverseGeocodingService(long selfPtr, MapBoxOnlineReverseGeocodingService self, String language);

  public final static native void MapBoxOnlineReverseGeocodingService_setLanguage(long selfPtr, MapBoxOnlineReverseGeocodingService self, String language);

  /**
   * Neither URL method has a director callback, so a Java override of either one is not seen by
   * native callers.
   */
  public final static native String MapBoxOnlineReverseGeocodingService_getCustomServiceURL(long selfPtr, MapBoxOnlineReverseGeocodingService self);

  public final static native void MapBoxOnlineReverseGeocodingService_setCustomServiceURL(long selfPtr, MapBoxOnlineReverseGeocodingService self, String serviceURL);

  public final static native void delete_MapBoxOnlineReverseGeocodingService(long cPtr);

  /**
   * Returns the base-type handle so the service can be used wherever a generic service handle is
   * expected.
   */
  public final static native long MapBoxOnlineReverseGeocodingService_SWIGSmartPtrUpcast(long cPtr);

  public final static native String MapBoxOnlineReverseGeocodingService_swigGetClassName(long selfPtr, MapBoxOnlineReverseGeocodingService self);

  public final static native Object MapBoxOnlineReverseGeocodingService_swigGetDirectorObject(long selfPtr, MapBoxOnlineReverseGeocodingService self);

  public final static native long MapBoxOnlineReverseGeocodingService_swigGetRawPtr(long selfPtr, MapBoxOnlineReverseGeocodingService self);

  /**
   * Call this after construction so that native calls to calculateAddresses and to the language
   * methods are routed to the Java overrides.
   */
  public final static native void MapBoxOnlineReverseGeocodingService_director_connect(MapBoxOnlineReverseGeocodingService obj, long cptr, boolean mem_own, boolean weak_global);

  public final static native void MapBoxOnlineReverseGeocodingService_change_ownership(MapBoxOnlineReverseGeocodingService obj, long cptr, boolean take_or_release);

  private static final native void swig_module_init();

  static {
    // Triggered by the first static access, which includes native code calling a director callback
    // below.
    swig_module_init();
  }

  public static long SwigDirector_MapBoxOnlineReverseGeocodingService_calculateAddresses(MapBoxOnlineReverseGeocodingService self, long requestRef) throws IOException {
      // The request handle is wrapped as a ReverseGeocodingRequest with the flag true. The result
      // is returned as a GeocodingResultVector handle, the same type that forward geocoding
      // produces.
      return GeocodingResultVector.getCPtr(self.calculateAddresses(new ReverseGeocodingRequest(requestRef, true)));
  }

  public static String SwigDirector_MapBoxOnlineReverseGeocodingService_getLanguage(MapBoxOnlineReverseGeocodingService self) {
      return self.getLanguage();
  }

  public static void SwigDirector_MapBoxOnlineReverseGeocodingService_setLanguage(MapBoxOnlineReverseGeocodingService self, String language) {
      // Lets a Java override intercept language changes that native code makes.
      self.setLanguage(language);
  }
}
