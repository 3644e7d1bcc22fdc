/*
 * Connects the online geocoding service to native code in both directions. Java calls reach native
 * code through static native methods that take the object's address and its Java wrapper. Native
 * code calls back into Java through the static SwigDirector_ methods, which forward to the Java
 * instance, so a Java subclass can replace calculateAddresses, the language, autocomplete and
 * max-results behaviour. The static block runs module initialization once, when the class is first
 * loaded, before any callback is used. The custom service URL accessors have no callback here, so
 * native code never sees a Java override of them.
 */
package com.rallevia.geocoding;

import com.rallevia.utils.DontObfuscate;

import java.io.IOException;

@DontObfuscate
public class TomTomOnlineGeocodingServiceModuleJNI {
	/**
	 * The constructor's only argument is a single string, which is handed to the native
	 * constructor unchanged.
	 */
	public final static native long new_TomTomOnlineGeocodingService(String jarg1);
	public final static native void delete_TomTomOnlineGeocodingService(long jarg1);
	public final static native long TomTomOnlineGeocodingService_calculateAddresses(long jarg1, TomTomOnlineGeocodingService jarg1_, long jarg2, GeocodingRequest jarg2_) throws IOException;
	/**
	 * Each overridable operation has two entry points. The ...SwigExplicit... variant runs this
	 * class's own native implementation instead of dispatching virtually, so a Java override
	 * calling its parent implementation does not loop back into itself.
	 */
	public final static native long TomTomOnlineGeocodingService_calculateAddressesSwigExplicitTomTomOnlineGeocodingService(long jarg1, TomTomOnlineGeocodingService jarg1_, long jarg2, GeocodingRequest jarg2_) throws IOException;
	public final static native String TomTomOnlineGeocodingService_getLanguage(long jarg1, TomTomOnlineGeocodingService jarg1_);
	public final static native String TomTomOnlineGeocodingService_getLanguageSwigExplicitTomTomOnlineGeocodingService(long jarg1, TomTomOnlineGeocodingService jarg1_);
	public final static native int TomTomOnlineGeocodingService_getMaxResults(long jarg1, TomTomOnlineGeocodingService jarg1_);
	public final static native int TomTomOnlineGeocodingService_getMaxResultsSwigExplicitTomTomOnlineGeocodingService(long jarg1, TomTomOnlineGeocodingService jarg1_);
	public final static native boolean TomTomOnlineGeocodingService_isAutocomplete(long jarg1, TomTomOnlineGeocodingService jarg1_);
	public final static native boolean TomTomOnlineGeocodingService_isAutocompleteSwigExplicitTomTomOnlineGeocodingService(long jarg1, TomTomOnlineGeocodingService jarg1_);
	public final static native void TomTomOnlineGeocodingService_setAutocomplete(long jarg1, TomTomOnlineGeocodingService jarg1_, boolean jarg2);
	public final static native void TomTomOnlineGeocodingService_setAutocompleteSwigExplicitTomTomOnlineGeocodingService(long jarg1, TomTomOnlineGeocodingService jarg1_, boolean jarg2);
	/**
	 * The custom service URL getter and setter have only a plain entry point, with no explicit
	 * variant and no callback.
	 */
	public final static native String TomTomOnlineGeocodingService_getCustomServiceURL(long jarg1, TomTomOnlineGeocodingService jarg1_);
	public final static native void TomTomOnlineGeocodingService_setCustomServiceURL(long jarg1, TomTomOnlineGeocodingService jarg1_, String jarg2);
	public final static native void TomTomOnlineGeocodingService_setLanguage(long jarg1, TomTomOnlineGeocodingService jarg1_, String jarg2);
	public final static native void TomTomOnlineGeocodingService_setLanguageSwigExplicitTomTomOnlineGeocodingService(long jarg1, TomTomOnlineGeocodingService jarg1_, String jarg2);
	public final static native void TomTomOnlineGeocodingService_setMaxResults(long jarg1, TomTomOnlineGeocodingService jarg1_, int jarg2);
	public final static native void TomTomOnlineGeocodingService_setMaxResultsSwigExplicitTomTomOnlineGeocodingService(long jarg1, TomTomOnlineGeocodingService jarg1_, int jarg2);
	public final static native String TomTomOnlineGeocodingService_swigGetClassName(long jarg1, TomTomOnlineGeocodingService jarg1_);
	public final static native Object TomTomOnlineGeocodingService_swigGetDirectorObject(long jarg1, TomTomOnlineGeocodingService jarg1_);
	public final static native long TomTomOnlineGeocodingService_swigGetRawPtr(long jarg1, TomTomOnlineGeocodingService jarg1_);
	/**
	 * Switches whether the Java object or the native side holds the object, using the boolean
	 * passed in.
	 */
	public final static native void TomTomOnlineGeocodingService_change_ownership(TomTomOnlineGeocodingService jarg1, long jarg2, boolean jarg3);
	/**
	 * Links a Java object to its native counterpart so that virtual calls made in native code
	 * reach the SwigDirector_ methods below. The two flags control memory ownership and whether
	 * the native side's reference to the Java object is weak.
	 */
	public final static native void TomTomOnlineGeocodingService_director_connect(TomTomOnlineGeocodingService obj, long cptr, boolean mem_own, boolean weak_global);
	public final static native long TomTomOnlineGeocodingService_SWIGSmartPtrUpcast(long cPtr);
	static {
		swig_module_init();		
	}
	private final static native void swig_module_init();

	/**
	 * Wraps the raw request address in a GeocodingRequest with the flag true and runs the Java
	 * calculateAddresses. The resulting vector goes back to native code as its address, via
	 * getCPtr.
	 */
	public static long SwigDirector_TomTomOnlineGeocodingService_calculateAddresses(TomTomOnlineGeocodingService jself, long jarg1) throws IOException {
		return GeocodingResultVector.getCPtr(jself.calculateAddresses(new GeocodingRequest(jarg1, true)));
	}
	/**
	 * The setter and getter callbacks below pass their boolean, String or int values straight
	 * through in both directions, with no conversion.
	 */
	public static void SwigDirector_TomTomOnlineGeocodingService_setAutocomplete(TomTomOnlineGeocodingService jself, boolean jarg1) {
		jself.setAutocomplete(jarg1);
	}
	public static boolean SwigDirector_TomTomOnlineGeocodingService_isAutocomplete(TomTomOnlineGeocodingService jself) {
		return jself.isAutocomplete();
	}
	public static void SwigDirector_TomTomOnlineGeocodingService_setLanguage(TomTomOnlineGeocodingService jself, String jarg1) {
		jself.setLanguage(jarg1);
	}
	public static String SwigDirector_TomTomOnlineGeocodingService_getLanguage(TomTomOnlineGeocodingService jself) {
		return jself.getLanguage();
	}
	public static void SwigDirector_TomTomOnlineGeocodingService_setMaxResults(TomTomOnlineGeocodingService jself, int jarg1) {
		jself.setMaxResults(jarg1);
	}
	public static int SwigDirector_TomTomOnlineGeocodingService_getMaxResults(TomTomOnlineGeocodingService jself) {
		return jself.getMaxResults();
	}
}
