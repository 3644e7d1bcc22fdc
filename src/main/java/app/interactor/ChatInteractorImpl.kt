/*
 * Loads a trip's chat from the server API on the IO dispatcher, turns each raw entry into a
 * ChatMessage, and tags every message with its place in a run of neighbours that share its type.
 * Sending a message and fetching a contact phone pass straight through to the same API. A null
 * server response becomes a Result.Failure, or an empty string for the phone.
 */
package app.interactor

import app.chat.ChatMessage
import kotlinx.coroutines.Dispatchers
import app.chat.ChatMessageList
import app.chat.MessagePosition
import app.common.Result
import com.priravik.priravik.api.PriravikApi
import kotlinx.coroutines.withContext

class ChatInteractorImpl(private val serverApi: PriravikApi) : ChatInteractor {

    override suspend fun getTripMessages(tripId: Long): Result<ChatMessageList> {
        return withContext(Dispatchers.IO) {
            val respond = serverApi.getTripMessages(tripId)
            respond?.let {
                // Missing id, text and date fall back to 0 or an empty string, and a missing type
                // falls back to -1; the boolean flag is set when either type or direction is 0.
                val chatMessages = it.map {
                    ChatMessage(
                        it.id ?: 0,
                        (it.type == 0) || (it.direction == 0),
                        it.text ?: "",
                        it.date ?: "",
                        it.type ?: -1,
                        MessagePosition.UNKNOWN
                    )
                }
                val newList = mutableListOf<ChatMessage>()
                // Consecutive messages of the same type are grouped into FIRST / MIDDLE / LAST runs
                chatMessages.forEachIndexed { index, message ->
                    val before = chatMessages.getOrNull(index - 1)
                    val after = chatMessages.getOrNull(index + 1)
            
                    // Example with types [1, 1, 2]: the first message has no predecessor and a
                    // matching successor, so it is FIRST; the second matches only its predecessor,
                    // so it is LAST; the third matches neither neighbour, so it is SINGLE.
                    val result = when {
                        before?.type == message.type && after?.type == message.type -> {
                            MessagePosition.MIDDLE
                        }
                        before?.type != message.type && after?.type != message.type -> {
                            MessagePosition.SINGLE
                        }
                        // This branch and the else branch are reached only when exactly one
                        // neighbour shares the type.
                        before?.type != message.type -> {
                            MessagePosition.FIRST
                        }
                        else -> {
                            MessagePosition.LAST
                        }
                    }
                    newList.add(message.copy(position = result))
                }
                Result.Success(ChatMessageList(newList))
            } ?: Result.Failure<ChatMessageList>(null)
        }
    }
    
    override suspend fun sendMessage(tripId: Long, message: String): Result<*> {
        return withContext(Dispatchers.IO) {
            val respond = serverApi.sendTripMessage(tripId, message)
            // A null response and a response with success false both fail; the exception carries
            // the response message, which is null when there was no response.
            if (respond != null && respond.success)
                Result.Success(Unit)
            else
                Result.Failure<Unit>(Exception(respond?.message))
        }
    }
    
    override suspend fun getContactPhone(
        tripId: Long,
        typeContact: String,
        typeMethod: String
    ): String {
        // Unlike the other methods this runs on the caller's dispatcher, and a null response
        // yields an empty string.
        val respond = serverApi.contactDriver(tripId, typeContact, typeMethod)
        return respond?.message ?: ""
    }
}
