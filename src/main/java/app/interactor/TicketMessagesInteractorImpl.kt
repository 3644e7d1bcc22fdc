/*
 * Wraps ticket server calls in Dispatchers.IO: sending a message, loading a ticket's messages, and
 * rating a ticket. Rating also reads the login response from authInteractor to find the authorized
 * place id.
 */
package app.interactor

import app.model.TicketMessageGson
import com.priravik.priravik.api.PriravikApi
import com.priravik.priravik.struct.SendTicketResponse
import com.priravik.priravik.struct.SuccessMessageResponse
import com.priravik.priravik.struct.TicketMessagesResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TicketMessagesInteractorImpl(
    private val authInteractor: AuthInteractor,
    private val serverApi: PriravikApi
) : TicketInteractor {
    override suspend fun sendMessage(message: TicketMessageGson): SendTicketResponse {
        // The server response is returned directly, with no null fallback as in the other methods.
        return withContext(Dispatchers.IO) { serverApi.sendTicket(message) }
    }

    override suspend fun getMessages(ticketId: Long): TicketMessagesResponse {
        return withContext(Dispatchers.IO) {
            // A null reply becomes an empty TicketMessagesResponse, so callers always receive an
            // object.
            serverApi.getTicketMessages(ticketId)
                ?: TicketMessagesResponse()
        }
    }

    override suspend fun rateMessage(ticketId: Long?, rating: String): SuccessMessageResponse {
        return withContext(Dispatchers.IO) {
            // A missing ticket id, login response or authorize place, or a null server reply, each
            // gives success = false rather than an exception.
            if (ticketId == null) return@withContext SuccessMessageResponse(success = false)
            val loginResponse = authInteractor.getLoginResponse()
                ?: return@withContext SuccessMessageResponse(success = false)
            // The rating is sent for the city the user is authorized in
            val place = loginResponse.authorizePlace
                ?: return@withContext SuccessMessageResponse(success = false)
            val placeId = place.id
            val successMessageResponse: SuccessMessageResponse? =
                serverApi.rateTicket(ticketId, placeId, rating)
            if (successMessageResponse != null) return@withContext successMessageResponse
            SuccessMessageResponse(success = false)
        }
    }
}
