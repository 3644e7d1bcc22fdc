package com.priravik.priravik.struct.status

import com.google.gson.annotations.SerializedName
import com.priravik.priravik.struct.SuccessMessageResponse

/**
 * Server model; fields and defaults follow what the callers read and set.
 */
class CallTypesResponse(
    @SerializedName("CallContacts") var callContacts: List<CallContactResponse>? = null
) : SuccessMessageResponse()
