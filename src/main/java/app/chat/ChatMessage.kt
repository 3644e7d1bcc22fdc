package app.chat

/**
 * One chat message as the chat list shows it: incoming is true for the other side's messages
 * (server type or direction 0), time is the server's date text, type the server message type, and
 * position the message's place in its run of same-type messages.
 */
data class ChatMessage(
    val id: Long,
    val incoming: Boolean,
    val text: String,
    val time: String,
    val type: Int,
    val position: MessagePosition
) {
    /** The last message of its run (or a single one): the one that shows the avatar. */
    val isLastInGroup: Boolean
        get() = position == MessagePosition.LAST || position == MessagePosition.SINGLE
}
