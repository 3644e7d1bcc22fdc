/*
 * Native entry points for the CartoPackageManager proxy: creating and deleting its native object,
 * starting a style download, reading the style asset package and querying identity.
 */
package com.rallevia.packagemanager;

import com.rallevia.utils.DontObfuscate;

import java.io.IOException;

@DontObfuscate
public class CartoPackageManagerModuleJNI {
  public final static native long new_CartoPackageManager(String jarg1, String jarg2) throws IOException;
  /**
   * Each instance method takes the raw pointer together with its Java proxy; passing the proxy
   * keeps it reachable, so it cannot be finalized in the middle of the call.
   */
  public final static native Object CartoPackageManager_swigGetDirectorObject(long jarg1, CartoPackageManager jarg1_);
  public final static native long CartoPackageManager_swigGetRawPtr(long jarg1, CartoPackageManager jarg1_);
  public final static native String CartoPackageManager_swigGetClassName(long jarg1, CartoPackageManager jarg1_);
  public final static native boolean CartoPackageManager_startStyleDownload(long jarg1, CartoPackageManager jarg1_, int jarg2);
  public final static native long CartoPackageManager_getStyleAssetPackage(long jarg1, CartoPackageManager jarg1_, int jarg2);
  public final static native void delete_CartoPackageManager(long jarg1);
  public final static native long CartoPackageManager_SWIGSmartPtrUpcast(long jarg1);
}
