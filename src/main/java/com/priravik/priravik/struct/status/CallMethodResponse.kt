package com.priravik.priravik.struct.status

import com.google.gson.annotations.SerializedName
import com.priravik.priravik.struct.SuccessMessageResponse

/**
 * Server model; fields and defaults follow what the callers read and set.
 */
data class CallMethodResponse(
    @SerializedName("CallTo") var callTo: String? = null,
    @SerializedName("ConfirmationText") var confirmationText: String? = null,
    @SerializedName("Description") var description: String? = null,
    @SerializedName("Icon") var icon: String? = null,
    @SerializedName("Name") var name: String? = null,
    @SerializedName("NeedConfirmation") var needConfirmation: Boolean = false,
    @SerializedName("Phone") var phone: String? = null,
    @SerializedName("SmsText") var smsText: String? = null,
    @SerializedName("Type") var type: String? = null,
    @SerializedName("Url") var url: String? = null,
) : SuccessMessageResponse()
