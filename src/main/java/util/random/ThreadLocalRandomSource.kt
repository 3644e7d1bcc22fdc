/*
 * Adapts Kotlin's Random to ThreadLocalRandom, so that one shared instance can serve every thread.
 * The suppression allows extending the internal AbstractPlatformRandom.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package util.random

import kotlin.random.AbstractPlatformRandom
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

internal class ThreadLocalRandomSource : AbstractPlatformRandom() {
    /**
     * A getter rather than a stored field, so each access returns the calling thread's generator.
     */
    override val impl: Random get() = ThreadLocalRandom.current()
    override fun nextInt(from: Int, until: Int): Int = ThreadLocalRandom.current().nextInt(from, until)
    override fun nextLong(until: Long): Long = ThreadLocalRandom.current().nextLong(until)
    override fun nextLong(from: Long, until: Long): Long = ThreadLocalRandom.current().nextLong(from, until)
}
