package app.ui2

import android.location.Location
import android.os.SystemClock

/**
 * How long ago the location was fixed, in milliseconds, by the monotonic clock (so changes of
 * the wall clock do not matter).
 */
val Location.locationAgeMillis: Long
    get() = (SystemClock.elapsedRealtimeNanos() - elapsedRealtimeNanos) / 1_000_000L
