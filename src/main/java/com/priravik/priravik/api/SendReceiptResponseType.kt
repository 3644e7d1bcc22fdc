package com.priravik.priravik.api

import com.priravik.priravik.struct.SuccessDoubleMessageResponse
import com.google.gson.reflect.TypeToken

/**
 * Fixes the TypeToken type argument to SuccessDoubleMessageResponse in the superclass
 * declaration.
 */
class SendReceiptResponseType : TypeToken<SuccessDoubleMessageResponse>()
