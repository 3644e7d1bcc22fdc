/*
 * Connects the online reverse geocoding service to native code in both directions. Static native
 * methods carry Java calls to the native object, identified by its address plus its Java wrapper.
 * Native code calls back through the static SwigDirector_ methods, which forward to the Java
 * instance, so a Java subclass can supply calculateAddresses and the language accessors. The
 * static block initializes the module when the class loads, before any callback can run. The
 * custom service URL accessors have no callback, so only the native implementation of them is ever
 * used.
 */
package com.rallevia.geocoding;

import com.rallevia.utils.DontObfuscate;

import java.io.IOException;

@DontObfuscate
public class TomTomOnlineReverseGeocodingServiceModuleJNI {
	/**
	 * Like the forward geocoding service, the native constructor takes a single string argument.
	 */
	public final static native long new_TomTomOnlineReverseGeocodingService(String jarg1);
	public final static native void delete_TomTomOnlineReverseGeocodingService(long jarg1);
	public final static native long TomTomOnlineReverseGeocodingService_calculateAddresses(long jarg1, TomTomOnlineReverseGeocodingService jarg1_, long jarg2, ReverseGeocodingRequest jarg2_) throws IOException;
	/**
	 * The ...SwigExplicit... variants call this class's own native implementation directly rather
	 * than dispatching virtually. This is the path a Java override takes to reach its parent
	 * behaviour without recursing into itself.
	 */
	public final static native long TomTomOnlineReverseGeocodingService_calculateAddressesSwigExplicitTomTomOnlineReverseGeocodingService(long jarg1, TomTomOnlineReverseGeocodingService jarg1_, long jarg2, ReverseGeocodingRequest jarg2_) throws IOException;
	public final static native String TomTomOnlineReverseGeocodingService_getLanguage(long jarg1, TomTomOnlineReverseGeocodingService jarg1_);
	public final static native String TomTomOnlineReverseGeocodingService_getLanguageSwigExplicitTomTomOnlineReverseGeocodingService(long jarg1, TomTomOnlineReverseGeocodingService jarg1_);
	public final static native String TomTomOnlineReverseGeocodingService_getCustomServiceURL(long jarg1, TomTomOnlineReverseGeocodingService jarg1_);
	public final static native void TomTomOnlineReverseGeocodingService_setCustomServiceURL(long jarg1, TomTomOnlineReverseGeocodingService jarg1_, String jarg2);
	public final static native void TomTomOnlineReverseGeocodingService_setLanguage(long jarg1, TomTomOnlineReverseGeocodingService jarg1_, String jarg2);
	public final static native void TomTomOnlineReverseGeocodingService_setLanguageSwigExplicitTomTomOnlineReverseGeocodingService(long jarg1, TomTomOnlineReverseGeocodingService jarg1_, String jarg2);
	public final static native String TomTomOnlineReverseGeocodingService_swigGetClassName(long jarg1, TomTomOnlineReverseGeocodingService jarg1_);
	public final static native Object TomTomOnlineReverseGeocodingService_swigGetDirectorObject(long jarg1, TomTomOnlineReverseGeocodingService jarg1_);
	public final static native long TomTomOnlineReverseGeocodingService_swigGetRawPtr(long jarg1, TomTomOnlineReverseGeocodingService jarg1_);
	/**
	 * Moves ownership of the native object between the Java wrapper and the native side, according
	 * to the boolean argument.
	 */
	public final static native void TomTomOnlineReverseGeocodingService_change_ownership(TomTomOnlineReverseGeocodingService jarg1, long jarg2, boolean jarg3);
	/**
	 * Links the Java object to its native counterpart so that native virtual calls reach the
	 * callbacks below. The flags control ownership and whether the native side holds a weak
	 * reference to the Java object.
	 */
	public final static native void TomTomOnlineReverseGeocodingService_director_connect(TomTomOnlineReverseGeocodingService obj, long cptr, boolean mem_own, boolean weak_global);
	public final static native long TomTomOnlineReverseGeocodingService_SWIGSmartPtrUpcast(long cPtr);
	static {
		swig_module_init();		
	}
	private final static native void swig_module_init();

	/**
	 * Builds a ReverseGeocodingRequest wrapper around the raw address with the flag true and calls
	 * the Java override. The returned GeocodingResultVector goes back to the native caller as its
	 * address, via getCPtr.
	 */
	public static long SwigDirector_TomTomOnlineReverseGeocodingService_calculateAddresses(TomTomOnlineReverseGeocodingService jself, long jarg1) throws IOException {
		return GeocodingResultVector.getCPtr(jself.calculateAddresses(new ReverseGeocodingRequest(jarg1, true)));
	}
	public static String SwigDirector_TomTomOnlineReverseGeocodingService_getLanguage(TomTomOnlineReverseGeocodingService jself) {
		return jself.getLanguage();
	}
	public static void SwigDirector_TomTomOnlineReverseGeocodingService_setLanguage(TomTomOnlineReverseGeocodingService jself, String jarg1) {
		jself.setLanguage(jarg1);
	}
}
