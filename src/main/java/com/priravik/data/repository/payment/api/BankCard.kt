package com.priravik.data.repository.payment.api

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.priravik.priravik.struct.jsonCreator
import com.priravik.priravik.struct.writeJson

/**
 * A bank card bound to a payment account (server model of BankCards). [active] is the card the
 * account pays with; [number] is the printed form shown in titles, [maskedNumber] the short form
 * named in the delete confirmation.
 */
data class BankCard(
    @SerializedName("Id") var id: Long? = null,
    @SerializedName("Active") var active: Boolean = false,
    @SerializedName("Title") var title: String? = null,
    @SerializedName("Subtitle") var subtitle: String? = null,
    @SerializedName("Number") var number: String? = null,
    @SerializedName("MaskedNumber") var maskedNumber: String? = null,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: android.os.Parcel, flags: Int) = writeJson(dest)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BankCard> = jsonCreator()
    }
}
