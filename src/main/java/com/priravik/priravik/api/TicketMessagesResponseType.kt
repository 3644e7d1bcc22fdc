package com.priravik.priravik.api

import com.priravik.priravik.struct.TicketMessagesResponse
import com.google.gson.reflect.TypeToken

/**
 * Fixes the TypeToken type argument to TicketMessagesResponse in the superclass declaration.
 */
class TicketMessagesResponseType : TypeToken<TicketMessagesResponse>()
