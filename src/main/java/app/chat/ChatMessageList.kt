package app.chat

/**
 * The messages of a trip's chat, in order; isPreviousRide marks the messages of an earlier ride
 * (ChatViewModel then fires no reload event).
 */
class ChatMessageList(
    private val messages: List<ChatMessage>,
    val isPreviousRide: Boolean = false
) : List<ChatMessage> by messages
