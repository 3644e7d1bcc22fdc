package com.priravik.priravik.api

import com.priravik.priravik.struct.Country
import reflect.TypeCapture

/**
 * The List element type Country stays recorded in the superclass signature.
 */
class CountryListCall3 : TypeCapture<List<Country>>()
