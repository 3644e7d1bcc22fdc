package com.rallevia.search;

import com.rallevia.datasources.TileDataSource;
import com.rallevia.geometry.VectorTileFeatureCollection;
import com.rallevia.utils.DontObfuscate;
import com.rallevia.vectortiles.VectorTileDecoder;

@DontObfuscate
public class VectorTileSearchServiceModuleJNI {
  public final static native long new_VectorTileSearchService(long jarg1, TileDataSource jarg1_, long jarg2, VectorTileDecoder jarg2_);
  public final static native long VectorTileSearchService_findFeatures(long jarg1, VectorTileSearchService jarg1_, long jarg2, SearchRequest jarg2_);
  /**
   * Calls the native base findFeatures directly, bypassing the director so a Java super call does
   * not re-enter the override.
   */
  public final static native long VectorTileSearchService_findFeaturesSwigExplicitVectorTileSearchService(long jarg1, VectorTileSearchService jarg1_, long jarg2, SearchRequest jarg2_);
  public final static native long VectorTileSearchService_getDataSource(long jarg1, VectorTileSearchService jarg1_);
  public final static native long VectorTileSearchService_getTileDecoder(long jarg1, VectorTileSearchService jarg1_);
  /**
   * The zoom bounds and the result cap are plain ints, read and written straight through to the
   * native object.
   */
  public final static native int VectorTileSearchService_getMinZoom(long jarg1, VectorTileSearchService jarg1_);
  public final static native void VectorTileSearchService_setMinZoom(long jarg1, VectorTileSearchService jarg1_, int jarg2);
  public final static native int VectorTileSearchService_getMaxZoom(long jarg1, VectorTileSearchService jarg1_);
  public final static native void VectorTileSearchService_setMaxZoom(long jarg1, VectorTileSearchService jarg1_, int jarg2);
  public final static native int VectorTileSearchService_getMaxResults(long jarg1, VectorTileSearchService jarg1_);
  public final static native void VectorTileSearchService_setMaxResults(long jarg1, VectorTileSearchService jarg1_, int jarg2);
  public final static native void VectorTileSearchService_director_connect(VectorTileSearchService obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native void VectorTileSearchService_change_ownership(VectorTileSearchService obj, long cptr, boolean take_or_release);
  public final static native Object VectorTileSearchService_swigGetDirectorObject(long jarg1, VectorTileSearchService jarg1_);
  public final static native long VectorTileSearchService_swigGetRawPtr(long jarg1, VectorTileSearchService jarg1_);
  public final static native String VectorTileSearchService_swigGetClassName(long jarg1, VectorTileSearchService jarg1_);
  public final static native void delete_VectorTileSearchService(long jarg1);

  // Callback invoked from native code, forwarded to the Java service
  public static long SwigDirector_VectorTileSearchService_findFeatures(VectorTileSearchService jself, long request) {
    return VectorTileFeatureCollection.getCPtr(jself.findFeatures(new SearchRequest(request, true)));
  }

  /**
   * Runs once at class initialization to register the director callback, and needs the native
   * library to be loaded already.
   */
  static private native void swig_module_init();
  static {
    swig_module_init();
  }
}
