/*
 * Extends the shared response with one extra string from the "Message2" JSON key; the class is
 * open, so it can be subclassed further.
 */
package com.priravik.priravik.struct

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

open class SuccessDoubleMessageResponse(
        @field:SerializedName("Message2")
        val message2: String? = null
) : SuccessMessageResponse() {

    /**
     * Writes a single string, so the creator below reads exactly one string back at the same
     * position.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(message2)
    }

    class SuccessDoubleMessageResponseCreator : Parcelable.Creator<SuccessDoubleMessageResponse> {
        override fun createFromParcel(parcel: Parcel): SuccessDoubleMessageResponse {
            return SuccessDoubleMessageResponse(parcel.readString())
        }

        override fun newArray(size: Int): Array<SuccessDoubleMessageResponse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Static field that Android looks up when it rebuilds this type.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<SuccessDoubleMessageResponse> = SuccessDoubleMessageResponseCreator()
    }
}
