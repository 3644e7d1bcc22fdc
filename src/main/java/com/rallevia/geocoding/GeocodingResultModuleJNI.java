/*
 * Exposes native operations for a vector of geocoding results and for a single result, all
 * addressed through long handles. There is no director support here and no static initialiser, so
 * these natives rely on the native library already being bound.
 */
package com.rallevia.geocoding;

import com.rallevia.geometry.FeatureCollection;
import com.rallevia.projections.Projection;

public class GeocodingResultModuleJNI {

  public final static native long new_GeocodingResultVector__SWIG_0();

  /**
   * Creates a vector with the given number of elements, whereas the no-argument overload creates
   * an empty one.
   */
  public final static native long new_GeocodingResultVector__SWIG_1(long size);

  /**
   * size and capacity return long, but get and set take an int index, so callers must narrow the
   * value when they loop over a vector.
   */
  public final static native long GeocodingResultVector_size(long selfPtr, GeocodingResultVector self);

  public final static native long GeocodingResultVector_capacity(long selfPtr, GeocodingResultVector self);

  public final static native void GeocodingResultVector_reserve(long selfPtr, GeocodingResultVector self, long count);

  public final static native boolean GeocodingResultVector_isEmpty(long selfPtr, GeocodingResultVector self);

  public final static native void GeocodingResultVector_clear(long selfPtr, GeocodingResultVector self);

  /**
   * Passes the result's handle together with its wrapper, which keeps the wrapper reachable for
   * the whole native call.
   */
  public final static native void GeocodingResultVector_add(long selfPtr, GeocodingResultVector self, long resultPtr, GeocodingResult result);

  public final static native long GeocodingResultVector_get(long selfPtr, GeocodingResultVector self, int index);

  public final static native void GeocodingResultVector_set(long selfPtr, GeocodingResultVector self, int index, long resultPtr, GeocodingResult result);

  public final static native void delete_GeocodingResultVector(long cPtr);

  /**
   * Builds a result from a projection, an address, a float rank and a feature collection, each
   * passed as a handle plus its wrapper.
   */
  public final static native long new_GeocodingResult(long projectionPtr, Projection projection, long addressPtr, GeocodingAddress address, float rank, long featureCollectionPtr, FeatureCollection featureCollection);

  public final static native long GeocodingResult_getProjection(long selfPtr, GeocodingResult self);

  public final static native long GeocodingResult_getAddress(long selfPtr, GeocodingResult self);

  public final static native float GeocodingResult_getRank(long selfPtr, GeocodingResult self);

  public final static native long GeocodingResult_getFeatureCollection(long selfPtr, GeocodingResult self);

  public final static native String GeocodingResult_toString(long selfPtr, GeocodingResult self);

  public final static native long GeocodingResult_swigGetRawPtr(long selfPtr, GeocodingResult self);

  /**
   * Frees the native result. The handle must not be used after this call.
   */
  public final static native void delete_GeocodingResult(long cPtr);
}
