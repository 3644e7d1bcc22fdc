/*
 * Connects the reverse geocoding service to its native implementation in both directions. Calls
 * into native code go through static native methods that take the native object's address as a
 * long, followed by the Java wrapper object itself. The static block initializes the native module
 * when the class is first loaded, before any of the callbacks below can be reached. Those
 * callbacks run the other way: native code calls them with a Java instance and raw addresses, and
 * each one forwards to the Java method and hands back an address or a plain value.
 */
package com.rallevia.geocoding;

import com.rallevia.utils.DontObfuscate;

import java.io.IOException;

@DontObfuscate
public class ReverseGeocodingServiceModuleJNI {
	public final static native long new_ReverseGeocodingService();
	public final static native void delete_ReverseGeocodingService(long jarg1);
	public final static native long ReverseGeocodingService_calculateAddresses(long jarg1, ReverseGeocodingService jarg1_, long jarg2, ReverseGeocodingRequest jarg2_) throws IOException;
	public final static native String ReverseGeocodingService_getLanguage(long jarg1, ReverseGeocodingService jarg1_);
	public final static native void ReverseGeocodingService_setLanguage(long jarg1, ReverseGeocodingService jarg1_, String jarg2);
	public final static native String ReverseGeocodingService_swigGetClassName(long jarg1, ReverseGeocodingService jarg1_);
	public final static native Object ReverseGeocodingService_swigGetDirectorObject(long jarg1, ReverseGeocodingService jarg1_);
	public final static native long ReverseGeocodingService_swigGetRawPtr(long jarg1, ReverseGeocodingService jarg1_);
	public final static native void ReverseGeocodingService_change_ownership(ReverseGeocodingService jarg1, long jarg2, boolean jarg3);
	public final static native void ReverseGeocodingService_director_connect(ReverseGeocodingService obj, long cptr, boolean mem_own, boolean weak_global);
	static {
		swig_module_init();
	}
	private final static native void swig_module_init();

	/**
	 * Wraps the raw request address in a new ReverseGeocodingRequest, passing true as the flag,
	 * and calls the Java override. It then turns the returned GeocodingResultVector back into its
	 * native address with getCPtr for the native caller.
	 */
	public static long SwigDirector_ReverseGeocodingService_calculateAddresses(ReverseGeocodingService jself, long jarg1) throws IOException {
		return GeocodingResultVector.getCPtr(jself.calculateAddresses(new ReverseGeocodingRequest(jarg1, true)));
	}
	public static String SwigDirector_ReverseGeocodingService_getLanguage(ReverseGeocodingService jself) {
		return jself.getLanguage();
	}
	public static void SwigDirector_ReverseGeocodingService_setLanguage(ReverseGeocodingService jself, String jarg1) {
		jself.setLanguage(jarg1);
	}
}
