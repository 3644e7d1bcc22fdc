/*
 * Formats a date as the day of month, a space, and the short month name from months_short.
 */
package app.ui2

import android.content.Context
import java.text.FieldPosition
import java.util.Calendar
import java.util.Date

class CalendarDateFormat(calendar: Calendar, context: Context) :
    CalendarFormat(calendar, context) {

    /**
     * Overwrites the calendar passed at construction, so concurrent calls on one instance change
     * the same calendar. Day 5 in month index 2 gives "5 " plus the array's third entry; fieldPos
     * is ignored.
     */
    override fun format(date: Date, buffer: StringBuffer, fieldPos: FieldPosition): StringBuffer {
        calendar.time = date
        buffer.append(calendar[Calendar.DAY_OF_MONTH])
        buffer.append(' ')
        buffer.append(context.resources.getStringArray(com.priravik.base.R.array.months_short)[calendar[Calendar.MONTH]])
        return buffer
    }
}
