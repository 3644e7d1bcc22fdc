package com.priravik.priravik.api

import com.priravik.priravik.struct.KasproTopUpMethodsList
import reflect.TypeCapture

/**
 * Fixes the TypeCapture type argument to KasproTopUpMethodsList in the superclass declaration.
 */
class KasproTopUpMethodsListCall3 : TypeCapture<KasproTopUpMethodsList>()
