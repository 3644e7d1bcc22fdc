package com.priravik.priravik.api

import app.model.AcquiringResponse
import com.google.gson.reflect.TypeToken

/**
 * Fixes the TypeToken type argument to AcquiringResponse in the superclass declaration.
 */
class AlfaDeleteBindingResponseType : TypeToken<AcquiringResponse>()
