package com.priravik.priravik.api

import com.priravik.priravik.struct.RoutePointResponse
import com.google.gson.reflect.TypeToken

/**
 * Fixes the TypeToken type argument to RoutePointResponse in the superclass declaration.
 */
class MyLocationResponseType : TypeToken<RoutePointResponse>()
