/*
 * Lets native code report vector editing events to a Java listener. The static native methods call
 * the native listener. The static SwigDirector_ methods are the reverse path: native code invokes
 * them, and each turns raw addresses into Java objects, calls the listener method on the Java
 * instance, and converts its answer back into a native value. The static block initializes the
 * module when the class loads, before any event can be delivered. Return values cross the boundary
 * as a boolean, an int code for an enum, or a PointStyle address.
 */
package com.rallevia.layers;

import com.rallevia.geometry.Geometry;
import com.rallevia.styles.PointStyle;
import com.rallevia.ui.VectorElementDragInfo;
import com.rallevia.utils.DontObfuscate;
import com.rallevia.vectorelements.VectorElement;

@DontObfuscate
public class VectorEditEventListenerModuleJNI {
	public final static native long new_VectorEditEventListener();
	public final static native void delete_VectorEditEventListener(long jarg1);
	/**
	 * onElementSelect, onElementDeselected and the three drag events have ...SwigExplicit...
	 * variants that run the native default directly. onElementModify, onElementDelete and
	 * onSelectDragPointStyle have no such variant.
	 */
	public final static native boolean VectorEditEventListener_onElementSelect(long jarg1, VectorEditEventListener jarg1_, long jarg2, VectorElement jarg2_);
	public final static native boolean VectorEditEventListener_onElementSelectSwigExplicitVectorEditEventListener(long jarg1, VectorEditEventListener jarg1_, long jarg2, VectorElement jarg2_);
	public final static native void VectorEditEventListener_onElementDeselected(long jarg1, VectorEditEventListener jarg1_, long jarg2, VectorElement jarg2_);
	public final static native void VectorEditEventListener_onElementDeselectedSwigExplicitVectorEditEventListener(long jarg1, VectorEditEventListener jarg1_, long jarg2, VectorElement jarg2_);
	public final static native void VectorEditEventListener_onElementModify(long jarg1, VectorEditEventListener jarg1_, long jarg2, VectorElement jarg2_, long jarg3, Geometry jarg3_);
	public final static native void VectorEditEventListener_onElementDelete(long jarg1, VectorEditEventListener jarg1_, long jarg2, VectorElement jarg2_);
	/**
	 * The int argument carries a VectorElementDragPointStyle value, and the returned long is a
	 * PointStyle address.
	 */
	public final static native long VectorEditEventListener_onSelectDragPointStyle(long jarg1, VectorEditEventListener jarg1_, long jarg2, VectorElement jarg2_, int jarg3);
	/**
	 * The drag events return an int, which is the native code for the result enum that the Java
	 * callbacks produce.
	 */
	public final static native int VectorEditEventListener_onDragStart(long jarg1, VectorEditEventListener jarg1_, long jarg2, VectorElementDragInfo jarg2_);
	public final static native int VectorEditEventListener_onDragStartSwigExplicitVectorEditEventListener(long jarg1, VectorEditEventListener jarg1_, long jarg2, VectorElementDragInfo jarg2_);
	public final static native int VectorEditEventListener_onDragMove(long jarg1, VectorEditEventListener jarg1_, long jarg2, VectorElementDragInfo jarg2_);
	public final static native int VectorEditEventListener_onDragMoveSwigExplicitVectorEditEventListener(long jarg1, VectorEditEventListener jarg1_, long jarg2, VectorElementDragInfo jarg2_);
	public final static native int VectorEditEventListener_onDragEnd(long jarg1, VectorEditEventListener jarg1_, long jarg2, VectorElementDragInfo jarg2_);
	public final static native int VectorEditEventListener_onDragEndSwigExplicitVectorEditEventListener(long jarg1, VectorEditEventListener jarg1_, long jarg2, VectorElementDragInfo jarg2_);
	public final static native String VectorEditEventListener_swigGetClassName(long jarg1, VectorEditEventListener jarg1_);
	public final static native Object VectorEditEventListener_swigGetDirectorObject(long jarg1, VectorEditEventListener jarg1_);
	public final static native long VectorEditEventListener_swigGetRawPtr(long jarg1, VectorEditEventListener jarg1_);
	public final static native void VectorEditEventListener_change_ownership(VectorEditEventListener jarg1, long jarg2, boolean jarg3);
	/**
	 * Links a Java listener to its native counterpart so that events raised in native code reach
	 * the callbacks below. The flags control ownership and whether that reference is weak.
	 */
	public final static native void VectorEditEventListener_director_connect(VectorEditEventListener obj, long cptr, boolean mem_own, boolean weak_global);
	static {
		swig_module_init();
	}
	private final static native void swig_module_init();

	/**
	 * The element address is turned into a Java object with swigCreatePolymorphicInstance and the
	 * flag true before the listener sees it. The listener's boolean result is returned to native
	 * code unchanged.
	 */
	public static boolean SwigDirector_VectorEditEventListener_onElementSelect(VectorEditEventListener jself, long jarg1) {
		return jself.onElementSelect(VectorElement.swigCreatePolymorphicInstance(jarg1, true));
	}
	public static void SwigDirector_VectorEditEventListener_onElementDeselected(VectorEditEventListener jself, long jarg1) {
		jself.onElementDeselected(VectorElement.swigCreatePolymorphicInstance(jarg1, true));
	}
	public static void SwigDirector_VectorEditEventListener_onElementModify(VectorEditEventListener jself, long jarg1, long jarg2) {
		// Both addresses are wrapped the same way, the element as a VectorElement and the new
		// shape as a Geometry, in that argument order.
		jself.onElementModify(VectorElement.swigCreatePolymorphicInstance(jarg1, true), Geometry.swigCreatePolymorphicInstance(jarg2, true));
	}
	public static void SwigDirector_VectorEditEventListener_onElementDelete(VectorEditEventListener jself, long jarg1) {
		jself.onElementDelete(VectorElement.swigCreatePolymorphicInstance(jarg1, true));
	}
	public static long SwigDirector_VectorEditEventListener_onSelectDragPointStyle(VectorEditEventListener jself, long jarg1, int jarg2) {
		// Converts the int style code to a VectorElementDragPointStyle with swigToEnum. The
		// PointStyle the listener chooses is then returned to native code as its address through
		// getCPtr.
		return PointStyle.getCPtr(jself.onSelectDragPointStyle(VectorElement.swigCreatePolymorphicInstance(jarg1, true), VectorElementDragPointStyle.swigToEnum(jarg2)));
	}
	public static int SwigDirector_VectorEditEventListener_onDragStart(VectorEditEventListener jself, long jarg1) {
		// Wraps the drag info address in a new VectorElementDragInfo with the flag true. The enum
		// the listener returns is reduced to its int code with swigValue, so the listener's result
		// must not be null.
		return jself.onDragStart(new VectorElementDragInfo(jarg1, true)).swigValue();
	}
	public static int SwigDirector_VectorEditEventListener_onDragMove(VectorEditEventListener jself, long jarg1) {
		// The move and end callbacks follow the same wrap, call and swigValue steps as
		// onDragStart.
		return jself.onDragMove(new VectorElementDragInfo(jarg1, true)).swigValue();
	}
	public static int SwigDirector_VectorEditEventListener_onDragEnd(VectorEditEventListener jself, long jarg1) {
		return jself.onDragEnd(new VectorElementDragInfo(jarg1, true)).swigValue();
	}
}
