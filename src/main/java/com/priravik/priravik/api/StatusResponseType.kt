package com.priravik.priravik.api

import com.priravik.priravik.struct.TripsResponse
import com.google.gson.reflect.TypeToken

/**
 * Fixes the TypeToken type argument to TripsResponse in the superclass declaration.
 */
class StatusResponseType : TypeToken<TripsResponse>()
