package com.priravik.priravik.api

import app.model.AcquiringResponse
import reflect.TypeCapture

/**
 * Fixes the TypeCapture type argument to AcquiringResponse in the superclass declaration.
 */
class AcquiringResponseCall3 : TypeCapture<AcquiringResponse>()
