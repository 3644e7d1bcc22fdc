package com.priravik.priravik.api

import com.priravik.priravik.struct.KeyValue
import reflect.TypeCapture

/**
 * The List element type KeyValue stays recorded in the superclass signature.
 */
class KeyValueListCall2 : TypeCapture<List<KeyValue>>()
