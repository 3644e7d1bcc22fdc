package com.priravik.priravik.api

import com.priravik.priravik.struct.StringResponse
import reflect.TypeCapture

/**
 * Fixes the TypeCapture type argument to StringResponse in the superclass declaration.
 */
class StringResponseCall1 : TypeCapture<StringResponse>()
