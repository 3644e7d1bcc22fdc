/*
 * Base for date formats that render through a given calendar and context; subclasses override
 * format.
 */
package app.ui2

import android.content.Context
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * JvmName renames the calendar getter so it does not clash with DateFormat.getCalendar().
 */
open class CalendarFormat(@get:JvmName("getFormatCalendar") protected val calendar: Calendar, protected val context: Context) :
    SimpleDateFormat()
