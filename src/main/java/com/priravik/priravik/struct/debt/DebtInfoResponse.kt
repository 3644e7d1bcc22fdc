package com.priravik.priravik.struct.debt

import com.google.gson.annotations.SerializedName
import com.priravik.priravik.struct.SuccessMessageResponse

/**
 * Server model; fields and defaults follow what the callers read and set.
 */
class DebtInfoResponse : SuccessMessageResponse()
