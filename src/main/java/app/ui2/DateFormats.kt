package app.ui2

import java.text.SimpleDateFormat
import java.util.Locale

class DateFormats {
    companion object {
        /**
         * One shared SimpleDateFormat instance; that class is not thread-safe, so concurrent
         * callers need their own copy or a lock.
         */
        val dateFormat = SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.US)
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
