package com.priravik.priravik.api

import com.priravik.priravik.struct.SuccessMessageResponse
import reflect.TypeCapture

/**
 * Fixes the TypeCapture type argument to SuccessMessageResponse in the superclass declaration.
 */
class SuccessMessageResponseCall162 : TypeCapture<SuccessMessageResponse>()
