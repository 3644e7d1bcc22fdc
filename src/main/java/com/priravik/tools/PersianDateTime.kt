package com.priravik.tools

import java.util.Calendar

/** A date in the Persian (Solar Hijri) calendar; [month] and [day] are 1-based. */
class PersianDateTime(val year: Int, val month: Int, val day: Int) {

    companion object {
        /** Converts the Gregorian date of [calendar] (its time of day is ignored). */
        @JvmStatic
        fun valueOf(calendar: Calendar): PersianDateTime {
            val gy = calendar.get(Calendar.YEAR)
            val gm = calendar.get(Calendar.MONTH) + 1
            val gd = calendar.get(Calendar.DAY_OF_MONTH)
            val daysBeforeMonth = intArrayOf(0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334)
            val gy2 = if (gm > 2) gy + 1 else gy
            var days = 355666 + 365 * gy + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400 + gd + daysBeforeMonth[gm - 1]
            var jy = -1595 + 33 * (days / 12053)
            days %= 12053
            jy += 4 * (days / 1461)
            days %= 1461
            if (days > 365) {
                jy += (days - 1) / 365
                days = (days - 1) % 365
            }
            val jm: Int
            val jd: Int
            if (days < 186) {
                jm = 1 + days / 31
                jd = 1 + days % 31
            } else {
                jm = 7 + (days - 186) / 30
                jd = 1 + (days - 186) % 30
            }
            return PersianDateTime(jy, jm, jd)
        }
    }
}
