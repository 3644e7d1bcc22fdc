package com.priravik.priravik.api

import com.priravik.priravik.struct.MakeOrderResponse
import reflect.TypeCapture

/**
 * Fixes the TypeCapture type argument to MakeOrderResponse in the superclass declaration.
 */
class MakeOrderResponseCall1 : TypeCapture<MakeOrderResponse>()
