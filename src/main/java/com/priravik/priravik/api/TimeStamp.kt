/*
 * Produces the current UTC time of day as an HHmmss.SSS string together with the same digits
 * packed into a number.
 */
package com.priravik.priravik.api

import java.util.Calendar
import java.util.Calendar.getInstance
import java.util.Locale
import java.util.TimeZone

class TimeStamp(val str: String, private val time: Long) {

    companion object {
        private val utcTimezone = TimeZone.getTimeZone("UTC")

        // Current UTC time of day, formatted as HHmmss.SSS
        fun now(): TimeStamp? {
            val calendar = getInstance(utcTimezone)
            // Packs the hour, minute and second as decimal digit pairs rather than seconds since
            // midnight, so 14:23:05 becomes 142305.
            val time = 100 * 100 * calendar[Calendar.HOUR_OF_DAY] + 100 * calendar[Calendar.MINUTE] + calendar[Calendar.SECOND]
            val millis = calendar[Calendar.MILLISECOND]

            val text = String.format(Locale.ENGLISH, "%06d.%03d", time, millis)
            // Appends the milliseconds as three more digits, so 142305 with 42 ms gives 142305042.
            val value = time * 1000 + millis

            return TimeStamp(text, value.toLong())
        }
    }
}
