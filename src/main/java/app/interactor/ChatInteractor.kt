/*
 * Declares suspending chat operations for one trip: loading its messages, sending a text message
 * and looking up a contact phone.
 */
package app.interactor

import app.chat.ChatMessageList
import app.common.Result

interface ChatInteractor {

    suspend fun getTripMessages(tripId: Long): Result<ChatMessageList>

    suspend fun sendMessage(tripId: Long, message: String): Result<*>

    suspend fun getContactPhone(tripId: Long, typeContact: String, typeMethod: String): String?
}
