/*
 * Holds a named debug value with an optional type label that can cross Android component
 * boundaries as a Parcelable. writeToParcel writes name, value and valueType in that order, and
 * DebugFieldCreator, exposed through CREATOR, reads them back in the same order. Equality and
 * hashing use all three fields, so reassigning the mutable value changes the field's hash.
 */
package com.priravik.feature.debugmanager.api

import android.os.Parcel
import android.os.Parcelable

class DebugField(val name: String, var value: String, val valueType: String?) : Parcelable {

    /**
     * Depends only on name and value being non-empty; valueType plays no part.
     */
    val isValid: Boolean get() = name.isNotEmpty() && value.isNotEmpty()

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeString(value)
        out.writeString(valueType)
    }

    override fun describeContents() = 0

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is DebugField) return false

        if (name != other.name) return false
        if (value != other.value) return false
        if (valueType != other.valueType) return false
        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + value.hashCode()
        result = 31 * result + (valueType?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "DebugField(name=$name, value=$value, valueType=$valueType)"
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DebugField> = DebugFieldCreator()
    }



    class DebugFieldCreator : Parcelable.Creator<DebugField> {
        /**
         * The first two reads must be non-null, which holds for anything written by writeToParcel
         * from the non-null name and value.
         */
        override fun createFromParcel(parcel: Parcel) =
            DebugField(parcel.readString()!!, parcel.readString()!!, parcel.readString())

        override fun newArray(size: Int): Array<DebugField?> = arrayOfNulls(size)
    }
}
