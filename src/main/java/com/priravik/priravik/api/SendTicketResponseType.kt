package com.priravik.priravik.api

import com.priravik.priravik.struct.SendTicketResponse
import com.google.gson.reflect.TypeToken

/**
 * Fixes the TypeToken type argument to SendTicketResponse in the superclass declaration.
 */
class SendTicketResponseType : TypeToken<SendTicketResponse>()
