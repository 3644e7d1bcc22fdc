package com.priravik.priravik.api

import com.priravik.priravik.struct.PushMessage
import reflect.TypeCapture

/**
 * Fixes the TypeCapture type argument to PushMessage in the superclass declaration.
 */
class PushMessageCall2 : TypeCapture<PushMessage>()
