package com.priravik.priravik.api

import com.priravik.priravik.struct.CancelReasonsResponse
import com.google.gson.reflect.TypeToken

/**
 * Fixes the TypeToken type argument to CancelReasonsResponse in the superclass declaration.
 */
class CancelReasonsResponseType : TypeToken<CancelReasonsResponse>()
