package app.interactor

import app.model.TicketMessageGson
import com.priravik.priravik.struct.SendTicketResponse
import com.priravik.priravik.struct.SuccessMessageResponse
import com.priravik.priravik.struct.TicketMessagesResponse

/**
 * Support ticket messaging and rating.
 *
 * Contract for support ticket messages; implementations run each call as a suspend function off
 * the caller's thread.
 */
interface TicketInteractor {
    suspend fun sendTicketMessage(message: TicketMessageGson): SendTicketResponse = sendMessage(message)
    suspend fun getTicketMessages(ticketId: Long): TicketMessagesResponse = getMessages(ticketId)
    /**
     * The ticket id may be null and the rating is passed as a string.
     */
    suspend fun rateTicket(ticketId: Long?, rating: String): SuccessMessageResponse = rateMessage(ticketId, rating)

    suspend fun sendMessage(message: TicketMessageGson): SendTicketResponse

    suspend fun getMessages(ticketId: Long): TicketMessagesResponse

    suspend fun rateMessage(ticketId: Long?, rating: String): SuccessMessageResponse
}
