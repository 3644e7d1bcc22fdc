package com.priravik.priravik.api

import com.priravik.priravik.struct.PushMessage
import com.google.gson.reflect.TypeToken

/**
 * Fixes the TypeToken type argument to PushMessage in the superclass declaration.
 */
class OfferFromCommentResponseType : TypeToken<PushMessage>()
