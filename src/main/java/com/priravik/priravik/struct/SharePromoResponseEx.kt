package com.priravik.priravik.struct

import com.google.gson.annotations.SerializedName
import android.os.Parcelable

/**
 * Server model; fields and defaults follow what the callers read and set.
 */
data class SharePromoResponseEx(
    @SerializedName("ButtonText") var buttonText: String? = null,
    @SerializedName("Description") var description: String? = null,
    @SerializedName("ImageUrl") var imageUrl: String? = null,
    @SerializedName("InfoUrl") var infoUrl: String? = null,
    @SerializedName("PictureUrl") var pictureUrl: String? = null,
    @SerializedName("PromoId") var promoId: Int? = null,
    /** The code the user shares ("SharePromo" in the answer). */
    @SerializedName("SharePromo") var sharePromoCode: String? = null,
    @SerializedName("ShareText") var shareText: String? = null,
    @SerializedName("Title") var title: String? = null,
) : Parcelable {
    /** The promo as something to share (its [buttonText] and [shareText]), null when there is nothing to share. */
    val sharePromo: SharePromoResponseEx?
        get() = if (!sharePromoCode.isNullOrBlank() || !shareText.isNullOrBlank()) this else null

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: android.os.Parcel, flags: Int) = writeJson(dest)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SharePromoResponseEx> = jsonCreator()
    }
}
