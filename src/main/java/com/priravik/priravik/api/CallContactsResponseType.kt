package com.priravik.priravik.api

import com.priravik.priravik.struct.status.CallTypesResponse
import com.google.gson.reflect.TypeToken

/**
 * Fixes the TypeToken type argument to CallTypesResponse in the superclass declaration.
 */
class CallContactsResponseType : TypeToken<CallTypesResponse>()
