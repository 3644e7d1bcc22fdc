package com.priravik.priravik.api

import com.priravik.priravik.struct.TicketMessagesResponse
import reflect.TypeCapture

/**
 * Fixes the TypeCapture type argument to TicketMessagesResponse in the superclass declaration.
 */
class TicketMessagesResponseCall1 : TypeCapture<TicketMessagesResponse>()
