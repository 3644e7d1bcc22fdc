package app.ui2

import java.text.SimpleDateFormat
import java.util.Locale

class DateFormats {
    companion object {
        /**
         * One shared SimpleDateFormat instance; that class is not thread-safe, so concurrent
         * callers need their own copy or a lock.
         */
        @get:JvmName("sharedDateFormat")
        val dateFormat = SimpleDateFormat(DATE_FORMAT_PATTERN, Locale.US)

        /**
         * A new formatter of the server's date and time format ("dd.MM.yyyy HH:mm"), safe to
         * change and to use on any thread.
         */
        fun getDateFormat(): SimpleDateFormat = SimpleDateFormat(DATE_FORMAT_PATTERN, Locale.US)

        private const val DATE_FORMAT_PATTERN = "dd.MM.yyyy HH:mm"
    }

    /**
     * Action strings that are checked together as one set.
     */
    object OrderActions {
        val orderActions: Set<String> = setOf(
            *arrayOf(
                "maximzakaz.action.ORDER",
                "poehalizakaz.action.ORDER",
                "tuda.action.ORDER"
            )
        )
    }
}
