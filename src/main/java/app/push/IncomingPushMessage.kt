package app.push

/**
 * A push message as it arrives from the messaging service: its data pairs and the sender it came
 * from. Equal messages compare equal, so a store of the latest one skips repeats.
 */
data class IncomingPushMessage(
    val data: Map<String, String>,
    val from: String
)
