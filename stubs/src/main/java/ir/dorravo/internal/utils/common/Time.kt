// Stand-in for part of the ir.dorravo attribution SDK (not served by the registry): the SDK classes that
// the in-tree copy of the SDK (src/main/java/ir/dorravo) builds on. 
package ir.dorravo.internal.utils.common

import java.util.concurrent.TimeUnit

/** A duration or an instant, kept with its unit. */
data class Time(val time: Long, val unit: TimeUnit) : Comparable<Time> {
    fun toMillis(): Long = unit.toMillis(time)
    fun toSeconds(): Long = unit.toSeconds(time)
    fun toMinutes(): Long = unit.toMinutes(time)
    operator fun plus(other: Time) = Time(toMillis() + other.toMillis(), TimeUnit.MILLISECONDS)
    operator fun minus(other: Time) = Time(toMillis() - other.toMillis(), TimeUnit.MILLISECONDS)
    override fun compareTo(other: Time): Int = toMillis().compareTo(other.toMillis())
}

fun now(): Time = Time(System.currentTimeMillis(), TimeUnit.MILLISECONDS)

fun nowMillis(): Long = System.currentTimeMillis()

fun millis(value: Long) = Time(value, TimeUnit.MILLISECONDS)

fun seconds(value: Long) = Time(value, TimeUnit.SECONDS)

/** base^retry seconds, capped at a day; retry 0 gives no delay. */
fun secondsExponentialBackoff(base: Int, retryCount: Int): Time {
    if (retryCount <= 0) return Time(0, TimeUnit.SECONDS)
    val seconds = Math.pow(base.toDouble(), retryCount.toDouble()).coerceAtMost(86_400.0)
    return Time(seconds.toLong(), TimeUnit.SECONDS)
}
