/*
 * Declares the native entry points for the MBTiles tile data source wrapper, plus static callbacks
 * that native code uses to reach a Java subclass. Java-to-native calls pass the object's native
 * handle as a long, usually next to the wrapper that holds it, and receive handles back as longs.
 * The SwigDirector_ methods run the other way: each one calls the overridable Java method and
 * turns its result into a handle. Initialising the class runs swig_module_init before anything
 * else here is used.
 */
package com.rallevia.datasources;

import com.rallevia.core.MapBounds;
import com.rallevia.core.MapTile;
import com.rallevia.datasources.components.TileData;
import com.rallevia.utils.DontObfuscate;

import java.io.IOException;

@DontObfuscate
public class MBTilesTileDataSourceModuleJNI {

  /**
   * The three constructor overloads each return a handle to a new native source, and failures
   * arrive as the declared IOException. The second and third overloads also take a zoom range, and
   * the third adds an integer mode.
   */
  public final static native long new_MBTilesTileDataSource__SWIG_0(String path) throws IOException;

  public final static native long new_MBTilesTileDataSource__SWIG_1(int minZoom, int maxZoom, String path) throws IOException;

  public final static native long new_MBTilesTileDataSource__SWIG_2(int minZoom, int maxZoom, String path, int mode) throws IOException;

  public final static native long MBTilesTileDataSource_getMetaData(long selfPtr, MBTilesTileDataSource self);

  /**
   * Each virtual comes in two forms. The SwigExplicit form targets the native class's own
   * implementation, while the plain form dispatches virtually and can land in a Java override.
   */
  public final static native int MBTilesTileDataSource_getMinZoomSwigExplicitMBTilesTileDataSource(long selfPtr, MBTilesTileDataSource self);

  public final static native int MBTilesTileDataSource_getMinZoom(long selfPtr, MBTilesTileDataSource self);

  public final static native int MBTilesTileDataSource_getMaxZoomSwigExplicitMBTilesTileDataSource(long selfPtr, MBTilesTileDataSource self);

  public final static native int MBTilesTileDataSource_getMaxZoom(long selfPtr, MBTilesTileDataSource self);

  public final static native long MBTilesTileDataSource_getDataExtentSwigExplicitMBTilesTileDataSource(long selfPtr, MBTilesTileDataSource self);

  public final static native long MBTilesTileDataSource_getDataExtent(long selfPtr, MBTilesTileDataSource self);

  public final static native long MBTilesTileDataSource_loadTileSwigExplicitMBTilesTileDataSource(long selfPtr, MBTilesTileDataSource self, long mapTilePtr, MapTile mapTile);

  public final static native long MBTilesTileDataSource_loadTile(long selfPtr, MBTilesTileDataSource self, long mapTilePtr, MapTile mapTile);

  public final static native void delete_MBTilesTileDataSource(long cPtr);

  public final static native long MBTilesTileDataSource_SWIGSmartPtrUpcast(long cPtr);

  public final static native String MBTilesTileDataSource_swigGetClassName(long selfPtr, MBTilesTileDataSource self);

  public final static native Object MBTilesTileDataSource_swigGetDirectorObject(long selfPtr, MBTilesTileDataSource self);

  public final static native long MBTilesTileDataSource_swigGetRawPtr(long selfPtr, MBTilesTileDataSource self);

  /**
   * Binds the Java object to its native director so that native virtual calls are routed to the
   * SwigDirector_ methods below. mem_own and weak_global choose whether Java owns the native
   * object and whether the back-reference is weak.
   */
  public final static native void MBTilesTileDataSource_director_connect(MBTilesTileDataSource obj, long cptr, boolean mem_own, boolean weak_global);

  public final static native void MBTilesTileDataSource_change_ownership(MBTilesTileDataSource obj, long cptr, boolean take_or_release);

  private static final native void swig_module_init();

  static {
    // Any static access to the class, including a director callback, initialises it first, so this
    // call always precedes the others. The native library must already be loaded, or this call
    // throws UnsatisfiedLinkError.
    swig_module_init();
  }

  public static long SwigDirector_MBTilesTileDataSource_getDataExtent(MBTilesTileDataSource self) {
      return MapBounds.getCPtr(self.getDataExtent());
  }

  public static int SwigDirector_MBTilesTileDataSource_getMaxZoom(MBTilesTileDataSource self) {
      return self.getMaxZoom();
  }

  public static int SwigDirector_MBTilesTileDataSource_getMinZoom(MBTilesTileDataSource self) {
      return self.getMinZoom();
  }

  public static void SwigDirector_MBTilesTileDataSource_notifyTilesChanged(MBTilesTileDataSource self, boolean flag) {
      self.notifyTilesChanged(flag);
  }

  public static long SwigDirector_MBTilesTileDataSource_loadTile(MBTilesTileDataSource self, long tileId) {
      // The tile arrives as a raw handle and is wrapped in a MapTile before the Java override sees
      // it. The TileData that the override returns is passed back as its handle.
      return TileData.getCPtr(self.loadTile(new MapTile(tileId, true)));
  }
}
