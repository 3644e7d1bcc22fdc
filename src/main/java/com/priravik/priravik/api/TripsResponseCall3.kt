package com.priravik.priravik.api

import com.priravik.priravik.struct.TripsResponse
import reflect.TypeCapture

/**
 * Fixes the TypeCapture type argument to TripsResponse in the superclass declaration.
 */
class TripsResponseCall3 : TypeCapture<TripsResponse>()
