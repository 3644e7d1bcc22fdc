package com.priravik.priravik.api

import com.priravik.priravik.struct.CancelReasonsResponse
import reflect.TypeCapture

/**
 * Fixes the TypeCapture type argument to CancelReasonsResponse in the superclass declaration.
 */
class CancelReasonsResponseCall1 : TypeCapture<CancelReasonsResponse>()
