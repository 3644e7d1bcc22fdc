/*
 * Provides native constructors, a destructor and introspection calls for the offline vector tile
 * layer. Every entry point takes the native address together with its Java wrapper. There is no
 * static initializer and there are no callbacks into Java, so native code never dispatches into a
 * Java subclass of this layer.
 */
package com.rallevia.layers;

import com.rallevia.packagemanager.CartoPackageManager;
import com.rallevia.utils.AssetPackage;
import com.rallevia.utils.DontObfuscate;

@DontObfuscate
public class CartoOfflineVectorTileLayerModuleJNI {
	/**
	 * Two constructor overloads share the package manager argument and differ in the second: an
	 * int in one, and an AssetPackage, passed as address plus wrapper, in the other.
	 */
	public final static native long new_CartoOfflineVectorTileLayer__SWIG_0(long jarg0, CartoPackageManager jarg0_, int jarg1);
	public final static native long new_CartoOfflineVectorTileLayer__SWIG_1(long jarg0, CartoPackageManager jarg0_,
			long jarg1, AssetPackage jarg1_);
	public final static native void delete_CartoOfflineVectorTileLayer(long jarg1);
	public final static native String CartoOfflineVectorTileLayer_swigGetClassName(long jarg1,
			CartoOfflineVectorTileLayer jarg1_);
	public final static native Object CartoOfflineVectorTileLayer_swigGetDirectorObject(long jarg1,
			CartoOfflineVectorTileLayer jarg1_);
	public final static native long CartoOfflineVectorTileLayer_swigGetRawPtr(long jarg1,
			CartoOfflineVectorTileLayer jarg1_);
	/**
	 * Converts a layer address into the address form used by its parent type.
	 */
	public final static native long CartoOfflineVectorTileLayer_SWIGSmartPtrUpcast(long cPtr);}
