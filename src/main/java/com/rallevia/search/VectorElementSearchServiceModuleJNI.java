package com.rallevia.search;

import com.rallevia.datasources.VectorDataSource;
import com.rallevia.utils.DontObfuscate;
import com.rallevia.vectorelements.VectorElementVector;

@DontObfuscate
public class VectorElementSearchServiceModuleJNI {
  public final static native long new_VectorElementSearchService(long jarg1, VectorDataSource jarg1_);
  public final static native long VectorElementSearchService_findElements(long jarg1, VectorElementSearchService jarg1_, long jarg2, SearchRequest jarg2_);
  public final static native long VectorElementSearchService_findElementsSwigExplicitVectorElementSearchService(long jarg1, VectorElementSearchService jarg1_, long jarg2, SearchRequest jarg2_);
  public final static native long VectorElementSearchService_getDataSource(long jarg1, VectorElementSearchService jarg1_);
  public final static native int VectorElementSearchService_getMaxResults(long jarg1, VectorElementSearchService jarg1_);
  public final static native void VectorElementSearchService_setMaxResults(long jarg1, VectorElementSearchService jarg1_, int jarg2);
  /**
   * Links a Java subclass to its native director. weak_global chooses a weak or a strong global
   * reference, and mem_own sets whether the proxy owns the native object.
   */
  public final static native void VectorElementSearchService_director_connect(VectorElementSearchService obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native void VectorElementSearchService_change_ownership(VectorElementSearchService obj, long cptr, boolean take_or_release);
  public final static native Object VectorElementSearchService_swigGetDirectorObject(long jarg1, VectorElementSearchService jarg1_);
  public final static native long VectorElementSearchService_swigGetRawPtr(long jarg1, VectorElementSearchService jarg1_);
  public final static native String VectorElementSearchService_swigGetClassName(long jarg1, VectorElementSearchService jarg1_);
  public final static native void delete_VectorElementSearchService(long jarg1);

  // Callback invoked from native code, forwarded to the Java service
  public static long SwigDirector_VectorElementSearchService_findElements(VectorElementSearchService jself, long request) {
    return VectorElementVector.getCPtr(jself.findElements(new SearchRequest(request, true)));
  }

  static private native void swig_module_init();
  static {
    swig_module_init();
  }
}
