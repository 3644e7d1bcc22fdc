package com.priravik.priravik.api

import com.priravik.priravik.struct.SuccessDoubleMessageResponse
import com.google.gson.reflect.TypeToken

/**
 * Fixes the TypeCapture type argument to SuccessDoubleMessageResponse in the superclass
 * declaration.
 */
class SuccessDoubleMessageResponseCall1 : TypeToken<SuccessDoubleMessageResponse>()
