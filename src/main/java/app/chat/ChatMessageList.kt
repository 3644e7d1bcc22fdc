package app.chat

/**
 * The messages of a trip's chat, in order.
 */
class ChatMessageList(private val messages: List<ChatMessage>) : List<ChatMessage> by messages
