/*
 * Immutable, all-optional snapshot of a trip's id, status, route, date and whether chatting with
 * or calling the driver is allowed.
 */
package app.model

data class BoundTripInfo(
    @get:JvmName("idValue") val id: Long? = null,

    val status: CharSequence? = null,

    val route: CharSequence? = null,

    val date: CharSequence? = null,

    @get:JvmName("allowChatToDriverValue") val allowChatToDriver: Boolean? = null,

    @get:JvmName("allowCallToDriverValue") val allowCallToDriver: Boolean? = null,
) {
    /**
     * The JvmName renames on the property getters keep them from clashing with these explicit
     * getId and getAllow... methods.
     */
    fun getId(): Long? = id

    fun getAllowChatToDriver(): Boolean? = allowChatToDriver

    fun getAllowCallToDriver(): Boolean? = allowCallToDriver
}
