package com.priravik.priravik.api

import com.priravik.priravik.struct.StringResponse
import com.google.gson.reflect.TypeToken

/**
 * Fixes the TypeToken type argument to StringResponse in the superclass declaration.
 */
class TariffDescriptionResponseType : TypeToken<StringResponse>()
