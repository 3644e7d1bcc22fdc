/*
 * Binds a tile data source that is built on a PackageManager to its native implementation. The
 * constructor needs both the manager's handle and its wrapper, and it returns the handle of the
 * new source. Only loadTile has a SwigExplicit twin here. Even so, the director callbacks also
 * cover the extent, zoom limits and change notification, so native code can reach Java overrides
 * of those as well.
 */
package com.rallevia.datasources;

import com.rallevia.core.MapBounds;
import com.rallevia.core.MapTile;
import com.rallevia.datasources.components.TileData;
import com.rallevia.packagemanager.PackageManager;
import com.rallevia.utils.DontObfuscate;

@DontObfuscate
public class PackageManagerTileDataSourceModuleJNI {

  public final static native long new_PackageManagerTileDataSource(long packageManagerPtr, PackageManager packageManager);

  /**
   * Returns a raw handle rather than a wrapper, so the caller must rewrap it as a PackageManager
   * before using it from Java.
   */
  public final static native long PackageManagerTileDataSource_getPackageManager(long selfPtr, PackageManagerTileDataSource self);

  public final static native long PackageManagerTileDataSource_loadTileSwigExplicitPackageManagerTileDataSource(long selfPtr, PackageManagerTileDataSource self, long mapTilePtr, MapTile mapTile);

  public final static native long PackageManagerTileDataSource_loadTile(long selfPtr, PackageManagerTileDataSource self, long mapTilePtr, MapTile mapTile);

  public final static native void delete_PackageManagerTileDataSource(long cPtr);

  /**
   * Converts the handle of this source into the handle of its native base type, so the source can
   * be passed where the base type is expected.
   */
  public final static native long PackageManagerTileDataSource_SWIGSmartPtrUpcast(long cPtr);

  public final static native String PackageManagerTileDataSource_swigGetClassName(long selfPtr, PackageManagerTileDataSource self);

  public final static native Object PackageManagerTileDataSource_swigGetDirectorObject(long selfPtr, PackageManagerTileDataSource self);

  public final static native long PackageManagerTileDataSource_swigGetRawPtr(long selfPtr, PackageManagerTileDataSource self);

  /**
   * Must run after construction for the SwigDirector_ callbacks to reach this Java object. mem_own
   * decides whether Java frees the native side.
   */
  public final static native void PackageManagerTileDataSource_director_connect(PackageManagerTileDataSource obj, long cptr, boolean mem_own, boolean weak_global);

  public final static native void PackageManagerTileDataSource_change_ownership(PackageManagerTileDataSource obj, long cptr, boolean take_or_release);

  private static final native void swig_module_init();

  static {
    swig_module_init();
  }

  public static long SwigDirector_PackageManagerTileDataSource_getDataExtent(PackageManagerTileDataSource self) {
      // Native code expects a raw bounds handle, so the MapBounds returned by the Java override is
      // reduced to its pointer.
      return MapBounds.getCPtr(self.getDataExtent());
  }

  public static int SwigDirector_PackageManagerTileDataSource_getMaxZoom(PackageManagerTileDataSource self) {
      return self.getMaxZoom();
  }

  public static int SwigDirector_PackageManagerTileDataSource_getMinZoom(PackageManagerTileDataSource self) {
      return self.getMinZoom();
  }

  public static void SwigDirector_PackageManagerTileDataSource_notifyTilesChanged(PackageManagerTileDataSource self, boolean flag) {
      self.notifyTilesChanged(flag);
  }

  public static long SwigDirector_PackageManagerTileDataSource_loadTile(PackageManagerTileDataSource self, long tileId) {
      // The tile handle is rewrapped as a MapTile with the flag true before it is passed to the
      // Java loadTile.
      return TileData.getCPtr(self.loadTile(new MapTile(tileId, true)));
  }
}
