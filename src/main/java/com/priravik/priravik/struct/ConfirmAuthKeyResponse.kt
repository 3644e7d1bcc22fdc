package com.priravik.priravik.struct

import com.google.gson.annotations.SerializedName

/**
 * Server model; fields and defaults follow what the callers read and set.
 */
class ConfirmAuthKeyResponse(
    @SerializedName("AuthKey") var authKey: String? = null
) : SuccessMessageResponse()
