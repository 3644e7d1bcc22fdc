package com.priravik.priravik.api

import com.priravik.priravik.struct.ConfirmAuthKeyResponse
import com.google.gson.reflect.TypeToken

/**
 * Fixes the TypeToken type argument to ConfirmAuthKeyResponse in the superclass declaration.
 */
class ConfirmAuthKeyResponseType : TypeToken<ConfirmAuthKeyResponse>()
