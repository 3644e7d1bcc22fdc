package com.priravik.priravik.api

import com.priravik.priravik.struct.MakeOrderResponse
import com.google.gson.reflect.TypeToken

/**
 * Fixes the TypeToken type argument to MakeOrderResponse in the superclass declaration.
 */
class OrderCreateResponseType : TypeToken<MakeOrderResponse>()
