package com.priravik.priravik.struct

import com.google.gson.annotations.SerializedName

/**
 * Server model; fields and defaults follow what the callers read and set.
 */
class SendCodeTypes(
    @SerializedName("Types") var types: List<SendCodeType>? = null
) : SuccessMessageResponse()
