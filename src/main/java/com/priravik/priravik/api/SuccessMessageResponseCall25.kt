package com.priravik.priravik.api

import com.priravik.priravik.struct.SuccessMessageResponse
import com.google.gson.reflect.TypeToken

/**
 * Fixes the TypeCapture type argument to SuccessMessageResponse in the superclass declaration.
 */
class SuccessMessageResponseCall25 : TypeToken<SuccessMessageResponse>()
