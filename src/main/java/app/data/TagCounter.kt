package app.data

/**
 * Counter keyed by string tag.
 */
interface TagCounter {
    /**
     * Adds one to the count stored for this tag.
     */
    fun increment(tag: String)

    /**
     * Tags never incremented count as zero.
     */
    fun getCount(tag: String): Int
}
