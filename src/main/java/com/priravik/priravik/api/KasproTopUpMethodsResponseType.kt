package com.priravik.priravik.api

import com.priravik.priravik.struct.KasproTopUpMethodsList
import com.google.gson.reflect.TypeToken

/**
 * Fixes the TypeToken type argument to KasproTopUpMethodsList in the superclass declaration.
 */
class KasproTopUpMethodsResponseType : TypeToken<KasproTopUpMethodsList>()
