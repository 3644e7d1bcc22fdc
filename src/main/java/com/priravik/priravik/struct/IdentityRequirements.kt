package com.priravik.priravik.struct

import com.google.gson.annotations.SerializedName
import android.os.Parcelable

/**
 * Server model; fields and defaults follow what the callers read and set.
 */
data class IdentityRequirements(
    @SerializedName("CanSkip") var canSkip: Boolean = false,
    @SerializedName("CardAvailable") var cardAvailable: Boolean = false,
    @SerializedName("CardRequired") var cardRequired: Boolean = false,
    @SerializedName("CpfRequired") var cpfRequired: Boolean = false,
    @SerializedName("NeedConfirmIdentity") var needConfirmIdentity: Boolean = false,
    @SerializedName("SkipAvailable") var skipAvailable: Boolean = false,
    @SerializedName("Required") var isRequired: Boolean? = null,
) : Parcelable {
    /** The check may be skipped. */
    val allowSkip: Boolean
        get() = canSkip || skipAvailable

    /** The user has to confirm the identity first. */
    val needConfirm: Boolean
        get() = needConfirmIdentity

    class Place

    enum class Source {
        CreateOrder
    }

    enum class Type {
        CardBinding, Default
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: android.os.Parcel, flags: Int) = writeJson(dest)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<IdentityRequirements> = jsonCreator()
    }
}
