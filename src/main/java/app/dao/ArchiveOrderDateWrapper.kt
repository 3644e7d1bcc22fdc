/*
 * Pairs a base id, defaulting to 0, with an optional timestamp.
 */
package app.dao

data class ArchiveOrderDateWrapper(
    val baseId: Int = 0,
    val timestamp: Long? = null
)
