package app.interactor

import app.model.TicketMessageGson
import com.priravik.priravik.struct.SendTicketResponse
import com.priravik.priravik.struct.SuccessMessageResponse
import com.priravik.priravik.struct.TicketMessagesResponse

/**
 * Contract for support ticket messages; implementations run each call as a suspend function off
 * the caller's thread.
 */
interface TicketInteractor {
    suspend fun sendMessage(message: TicketMessageGson): SendTicketResponse

    suspend fun getMessages(ticketId: Long): TicketMessagesResponse

    suspend fun rateMessage(ticketId: Long?, rating: String): SuccessMessageResponse
}
