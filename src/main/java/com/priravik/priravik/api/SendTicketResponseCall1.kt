package com.priravik.priravik.api

import com.priravik.priravik.struct.SendTicketResponse
import reflect.TypeCapture

/**
 * Fixes the TypeCapture type argument to SendTicketResponse in the superclass declaration.
 */
class SendTicketResponseCall1 : TypeCapture<SendTicketResponse>()
