package app.data

import java.util.concurrent.ConcurrentHashMap

/**
 * ConcurrentHashMap-backed counter.
 */
internal class TagCounterImpl : TagCounter {
    private val counts = ConcurrentHashMap<String, Int>()

    override fun increment(tag: String) {
        // The read and the write happen in one atomic map call, so concurrent increments of one tag
        // are all counted.
        counts.compute(tag) { _, current -> (current ?: 0) + 1 }
    }

    override fun getCount(tag: String): Int = counts[tag] ?: 0
}
