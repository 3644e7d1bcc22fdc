package app.model

/**
 * Every field defaults to null, so callers must handle missing data.
 */
data class BoundTripInfo(
    val id: Long? = null,

    val status: CharSequence? = null,

    val route: CharSequence? = null,

    val date: CharSequence? = null,

    val allowChatToDriver: Boolean? = null,

    val allowCallToDriver: Boolean? = null,
)
