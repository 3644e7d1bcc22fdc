/*
 * Defines order actions; CancelNotification stays alive until its time-to-live, measured on the
 * monotonic clock, has passed.
 */
package app.order

import java.util.concurrent.TimeUnit

sealed class OrderAction(val type:String) {
    // Stays alive for ttlMillis after creation
    class CancelNotification(ttlMillis:Long = 0L): OrderAction("CancelNotification") {
        private val startAt = System.nanoTime()
        private val ttl = TimeUnit.MILLISECONDS.toNanos(ttlMillis)

        /**
         * With the default ttl of 0, this is false from creation on.
         */
        fun isAlive():Boolean {
            return startAt + ttl > System.nanoTime()
        }
    }
}
