package app.chat

/**
 * Place of a message in a run of consecutive messages of the same type; UNKNOWN until grouped.
 */
enum class MessagePosition {
    UNKNOWN, FIRST, MIDDLE, LAST, SINGLE
}
