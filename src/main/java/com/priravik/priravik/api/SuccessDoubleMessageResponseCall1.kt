package com.priravik.priravik.api

import com.priravik.priravik.struct.SuccessDoubleMessageResponse
import reflect.TypeCapture

/**
 * Fixes the TypeCapture type argument to SuccessDoubleMessageResponse in the superclass
 * declaration.
 */
class SuccessDoubleMessageResponseCall1 : TypeCapture<SuccessDoubleMessageResponse>()
