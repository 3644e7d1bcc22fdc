/*
 * Base for API responses: Gson fills the message, success flag, dialog, icon URL and error details
 * from the named keys. The class parcels these in a fixed order that its Creator reads back.
 */
package com.priravik.priravik.struct

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
open class SuccessMessageResponse(
    @field:SerializedName("Message") @get:JvmName("getMessageValue") var message: String? = null,
    @field:SerializedName("Success") @get:JvmName("getSuccessValue") var success: Boolean = false,
    @field:SerializedName("UniversalDialog") var dialog: PushMessage? = null,
    @field:SerializedName("IconUrl") var iconUrl: String? = null,
    @field:SerializedName("Error") var error: ErrorDetails? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    fun getMessage(): String? = message

    fun getSuccess(): Boolean = success

    /**
     * Gives, for example, "Saved true"; a null message prints as "null false".
     */
    override fun toString(): String {
        return "$message $success"
    }

    /**
     * success is stored as int 1 or 0. dialog and error go through writeParcelable, which also
     * records their class, so readParcelable can find the right CREATOR using this class's loader.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(message)
        out.writeInt(if (success) 1 else 0)
        out.writeParcelable(dialog, flags)
        out.writeString(iconUrl)
        out.writeParcelable(error, flags)
    }

    class SuccessMessageResponseCreator : Parcelable.Creator<SuccessMessageResponse> {
        override fun createFromParcel(parcel: Parcel): SuccessMessageResponse {
            return SuccessMessageResponse(parcel.readString(), parcel.readInt() != 0, parcel.readParcelable<PushMessage>(SuccessMessageResponse::class.java.classLoader), parcel.readString(), parcel.readParcelable<ErrorDetails>(SuccessMessageResponse::class.java.classLoader))
        }

        override fun newArray(size: Int): Array<SuccessMessageResponse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SuccessMessageResponse> = SuccessMessageResponseCreator()
    }
}
