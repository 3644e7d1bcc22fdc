package com.priravik.priravik.api

import com.priravik.priravik.struct.Country
import com.google.gson.reflect.TypeToken

/**
 * The List element type Country stays recorded in the superclass signature.
 */
class CountriesResponseType : TypeToken<List<Country>>()
