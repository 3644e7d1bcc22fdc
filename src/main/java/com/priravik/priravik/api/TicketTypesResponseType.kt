package com.priravik.priravik.api

import com.priravik.priravik.struct.KeyValue
import com.google.gson.reflect.TypeToken

/**
 * The List element type KeyValue stays recorded in the superclass signature.
 */
class TicketTypesResponseType : TypeToken<List<KeyValue>>()
