package com.priravik.priravik.api

import com.priravik.priravik.struct.RoutePointResponse
import reflect.TypeCapture

/**
 * Fixes the TypeCapture type argument to RoutePointResponse in the superclass declaration.
 */
class RoutePointResponseCall2 : TypeCapture<RoutePointResponse>()
