package com.priravik.priravik.struct.debt

import com.google.gson.annotations.SerializedName
import com.priravik.priravik.struct.SuccessMessageResponse

/**
 * The user's debt for earlier trips (DEBT): a title, the text with the amount and a picture.
 */
data class DebtInfoResponse(
    @SerializedName("Title") var title: String? = null,
    @SerializedName("Text") var text: String? = null,
    @SerializedName("PictureUrl") var pictureUrl: String? = null,
    @SerializedName("Amount") var amount: String? = null,
) : SuccessMessageResponse()
