/*
 * Binds the editable vector layer to its native implementation through static native calls. Each
 * call takes the layer's address and its Java wrapper. The layer is built from a VectorDataSource
 * and stores an edit event listener and a selected vector element, each passed in and returned as
 * a native address. There are no callbacks into Java, so subclass overrides of this layer are not
 * seen by native code.
 */
package com.rallevia.layers;

import com.rallevia.datasources.VectorDataSource;
import com.rallevia.utils.DontObfuscate;
import com.rallevia.vectorelements.VectorElement;

@DontObfuscate
public class EditableVectorLayerModuleJNI {
	public final static native long new_EditableVectorLayer(long jarg1, VectorDataSource jarg1_);
	public final static native void delete_EditableVectorLayer(long jarg1);
	/**
	 * The listener and the selected element come back from these getters as raw addresses, which
	 * the caller must turn into Java objects itself.
	 */
	public final static native long EditableVectorLayer_getVectorEditEventListener(long jarg1, EditableVectorLayer jarg1_);
	public final static native void EditableVectorLayer_setVectorEditEventListener(long jarg1, EditableVectorLayer jarg1_, long jarg2, VectorEditEventListener jarg2_);
	public final static native long EditableVectorLayer_getSelectedVectorElement(long jarg1, EditableVectorLayer jarg1_);
	public final static native void EditableVectorLayer_setSelectedVectorElement(long jarg1, EditableVectorLayer jarg1_, long jarg2, VectorElement jarg2_);
	public final static native String EditableVectorLayer_swigGetClassName(long jarg1, EditableVectorLayer jarg1_);
	public final static native Object EditableVectorLayer_swigGetDirectorObject(long jarg1, EditableVectorLayer jarg1_);
	public final static native long EditableVectorLayer_swigGetRawPtr(long jarg1, EditableVectorLayer jarg1_);
	/**
	 * Converts a layer address into the address form used by its parent type.
	 */
	public final static native long EditableVectorLayer_SWIGSmartPtrUpcast(long cPtr);}
