package com.rallevia.search;

import com.rallevia.geometry.FeatureCollection;
import com.rallevia.projections.Projection;
import com.rallevia.utils.DontObfuscate;

@DontObfuscate
public class FeatureCollectionSearchServiceModuleJNI {
  public final static native long new_FeatureCollectionSearchService(long jarg1, Projection jarg1_, long jarg2, FeatureCollection jarg2_);
  public final static native long FeatureCollectionSearchService_findFeatures(long jarg1, FeatureCollectionSearchService jarg1_, long jarg2, SearchRequest jarg2_);
  /**
   * Runs the native base findFeatures without director dispatch, so a Java super call does not
   * loop back into the override.
   */
  public final static native long FeatureCollectionSearchService_findFeaturesSwigExplicitFeatureCollectionSearchService(long jarg1, FeatureCollectionSearchService jarg1_, long jarg2, SearchRequest jarg2_);
  public final static native long FeatureCollectionSearchService_getProjection(long jarg1, FeatureCollectionSearchService jarg1_);
  public final static native long FeatureCollectionSearchService_getFeatureCollection(long jarg1, FeatureCollectionSearchService jarg1_);
  public final static native int FeatureCollectionSearchService_getMaxResults(long jarg1, FeatureCollectionSearchService jarg1_);
  public final static native void FeatureCollectionSearchService_setMaxResults(long jarg1, FeatureCollectionSearchService jarg1_, int jarg2);
  public final static native void FeatureCollectionSearchService_director_connect(FeatureCollectionSearchService obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native void FeatureCollectionSearchService_change_ownership(FeatureCollectionSearchService obj, long cptr, boolean take_or_release);
  public final static native Object FeatureCollectionSearchService_swigGetDirectorObject(long jarg1, FeatureCollectionSearchService jarg1_);
  public final static native long FeatureCollectionSearchService_swigGetRawPtr(long jarg1, FeatureCollectionSearchService jarg1_);
  public final static native String FeatureCollectionSearchService_swigGetClassName(long jarg1, FeatureCollectionSearchService jarg1_);
  public final static native void delete_FeatureCollectionSearchService(long jarg1);

  // Callback invoked from native code, forwarded to the Java service
  public static long SwigDirector_FeatureCollectionSearchService_findFeatures(FeatureCollectionSearchService jself, long request) {
    return FeatureCollection.getCPtr(jself.findFeatures(new SearchRequest(request, true)));
  }

  /**
   * Registers the director callback with native code once, when the class initializes.
   */
  static private native void swig_module_init();
  static {
    swig_module_init();
  }
}
