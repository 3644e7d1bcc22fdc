package app.interactor

import app.model.TicketMessageGson
import com.priravik.priravik.struct.SendTicketResponse
import com.priravik.priravik.struct.SuccessMessageResponse
import com.priravik.priravik.struct.TicketMessagesResponse

/**
 * Support ticket messaging and rating.
 */
interface TicketInteractor {
    suspend fun sendTicketMessage(message: TicketMessageGson): SendTicketResponse
    suspend fun getTicketMessages(ticketId: Long): TicketMessagesResponse
    /**
     * The ticket id may be null and the rating is passed as a string.
     */
    suspend fun rateTicket(ticketId: Long?, rating: String): SuccessMessageResponse
}
