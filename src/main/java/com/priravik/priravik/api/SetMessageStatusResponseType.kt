package com.priravik.priravik.api

import com.priravik.priravik.struct.SuccessMessageResponse
import com.google.gson.reflect.TypeToken

/**
 * Fixes the TypeToken type argument to SuccessMessageResponse in the superclass declaration.
 */
class SetMessageStatusResponseType : TypeToken<SuccessMessageResponse>()
