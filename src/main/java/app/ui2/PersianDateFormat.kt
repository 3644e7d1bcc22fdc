/*
 * Formats a date in the Persian calendar as a two-digit day, a space, and the short month name.
 */
package app.ui2

import android.content.Context
import com.priravik.tools.PersianDateTime
import java.text.FieldPosition
import java.util.Calendar
import java.util.Date

class PersianDateFormat(
    calendar: Calendar,
    context: Context,
) : CalendarFormat(calendar, context) {
    /**
     * Overwrites the shared calendar with date before converting. pdt.month minus one indexes
     * months_short, so month 1 takes the first entry; day 4 prints as "04".
     */
    override fun format(date: Date, buffer: StringBuffer, fieldPos: FieldPosition): StringBuffer {
        calendar.time = date
        val pdt = PersianDateTime.valueOf(calendar)
        buffer.append(String.format("%02d", pdt.day))
        buffer.append(' ')
        val months = context.resources.getStringArray(com.priravik.base.R.array.months_short)
        buffer.append(months[pdt.month - 1])
        return buffer
    }
}
