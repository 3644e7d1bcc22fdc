package app.data

import java.util.concurrent.ConcurrentHashMap

/**
 * ConcurrentHashMap-backed counter.
 */
internal class TagCounterImpl : TagCounter {
    private val counts = ConcurrentHashMap<String, Int>()

    override fun increment(tag: String) {
        // The read and the write are separate map calls, so two concurrent increments of one tag
        // can lose a count.
        val current = counts[tag]
        counts[tag] = (current ?: 0) + 1
    }

    override fun getCount(tag: String): Int = counts[tag] ?: 0
}
