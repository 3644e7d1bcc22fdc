package com.rallevia.packagemanager;

import com.rallevia.core.MapBounds;
import com.rallevia.core.MapPos;
import com.rallevia.projections.Projection;
import com.rallevia.utils.DontObfuscate;

import java.io.IOException;

@DontObfuscate
public class PackageManagerModuleJNI {
  /**
   * Two constructor overloads are distinguished by suffix: one takes four strings, the other takes
   * one. Both can raise IOException out of native construction.
   */
  public final static native long new_PackageManager__SWIG_0(String jarg1, String jarg2, String jarg3, String jarg4) throws IOException;
  public final static native long new_PackageManager__SWIG_1(String jarg1) throws IOException;
  public final static native Object PackageManager_swigGetDirectorObject(long jarg1, PackageManager jarg1_);
  public final static native long PackageManager_swigGetRawPtr(long jarg1, PackageManager jarg1_);
  public final static native String PackageManager_swigGetClassName(long jarg1, PackageManager jarg1_);
  public final static native long PackageManager_getServerPackageListMetaInfo(long jarg1, PackageManager jarg1_);
  public final static native int PackageManager_getServerPackageListAge(long jarg1, PackageManager jarg1_);
  public final static native boolean PackageManager_startPackageListDownload(long jarg1, PackageManager jarg1_);
  public final static native long PackageManager_getServerPackages(long jarg1, PackageManager jarg1_);
  public final static native long PackageManager_getLocalPackages(long jarg1, PackageManager jarg1_);
  public final static native void PackageManager_setPackagePriority(long jarg1, PackageManager jarg1_, String jarg2, int jarg3);
  public final static native boolean PackageManager_startPackageUpdate(long jarg1, PackageManager jarg1_, String jarg2, String jarg3);
  public final static native boolean PackageManager_startPackageDownload(long jarg1, PackageManager jarg1_, String jarg2);
  public final static native boolean PackageManager_startPackageImport(long jarg1, PackageManager jarg1_, String jarg2, int jarg3, String jarg4);
  public final static native long PackageManager_getServerPackage(long jarg1, PackageManager jarg1_, String jarg2);
  public final static native long PackageManager_getLocalPackage(long jarg1, PackageManager jarg1_, String jarg2);
  public final static native void PackageManager_cancelPackageTasks(long jarg1, PackageManager jarg1_, String jarg2);
  public final static native boolean PackageManager_startPackageRemove(long jarg1, PackageManager jarg1_, String jarg2);
  public final static native long PackageManager_getLocalPackageStatus(long jarg1, PackageManager jarg1_, String jarg2, int jarg3);
  /**
   * The listener is passed as a pointer plus its proxy, which keeps the Java listener reachable
   * during the call. getPackageManagerListener hands it back only as a raw pointer.
   */
  public final static native void PackageManager_setPackageManagerListener(long jarg1, PackageManager jarg1_, long jarg2, PackageManagerListener jarg2_);
  public final static native long PackageManager_getPackageManagerListener(long jarg1, PackageManager jarg1_);
  public final static native boolean PackageManager_start(long jarg1, PackageManager jarg1_);
  public final static native void PackageManager_stop(long jarg1, PackageManager jarg1_, boolean jarg2);
  public final static native boolean PackageManager_isAreaDownloaded(long jarg1, PackageManager jarg1_, long jarg2, MapBounds jarg2_, int jarg3, long jarg4, Projection jarg4_);
  public final static native long PackageManager_suggestPackages(long jarg1, PackageManager jarg1_, long jarg2, MapPos jarg2_, long jarg3, Projection jarg3_);
  /**
   * Frees the native PackageManager. After this call, the pointer held by the proxy must not be
   * passed to any other method here.
   */
  public final static native void delete_PackageManager(long jarg1);
}
