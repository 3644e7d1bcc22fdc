package com.priravik.priravik.api

import com.priravik.priravik.struct.Country
import reflect.TypeCapture

/**
 * The List element type Country stays recorded in the superclass signature.
 */
class CountryListCall1 : TypeCapture<List<Country>>()
