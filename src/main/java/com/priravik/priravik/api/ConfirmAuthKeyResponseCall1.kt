package com.priravik.priravik.api

import com.priravik.priravik.struct.ConfirmAuthKeyResponse
import reflect.TypeCapture

/**
 * Fixes the TypeCapture type argument to ConfirmAuthKeyResponse in the superclass declaration.
 */
class ConfirmAuthKeyResponseCall1 : TypeCapture<ConfirmAuthKeyResponse>()
