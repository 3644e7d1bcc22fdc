/*
 * Carries the pay-the-driver panel of a trip status and its commands. It crosses screens as a
 * Parcelable through the shared writeJson and jsonCreator helpers, not field by field.
 */
package com.priravik.priravik.struct.status

import com.google.gson.annotations.SerializedName
import android.os.Parcelable
import com.priravik.priravik.struct.jsonCreator
import com.priravik.priravik.struct.writeJson

/**
 * Server model; fields and defaults follow what the callers read and set.
 */
data class Pay2Driver(
    @SerializedName("ButtonText") var buttonText: String? = null,
    @SerializedName("Commands") var commands: List<PayCommand>? = null,
    @SerializedName("Description") var description: String? = null,
    @SerializedName("Floating") var isFloating: Boolean = false,
    @SerializedName("Payable") var isPayable: Boolean = false,
    @SerializedName("Title") var title: String? = null,
    @SerializedName("Enabled") var enabled: Boolean? = null,
) : Parcelable {
    /**
     * Nothing special such as file descriptors is written, so 0.
     */
    override fun describeContents(): Int = 0

    /**
     * CREATOR must read back exactly what writeJson writes here.
     */
    override fun writeToParcel(dest: android.os.Parcel, flags: Int) = writeJson(dest)

    companion object {
        // @JvmField makes CREATOR a static field, which is how Android finds a Parcelable's
        // creator.
        @JvmField
        val CREATOR: Parcelable.Creator<Pay2Driver> = jsonCreator()
    }
}
