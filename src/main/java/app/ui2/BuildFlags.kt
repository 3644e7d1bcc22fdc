/*
 * Supplies the PendingIntent immutability flag for the running API level.
 */
package app.ui2

import android.app.PendingIntent
import android.os.Build

class BuildFlags {
    companion object {
        /**
         * 0 before API 23, so OR-ing it into other flags changes nothing there.
         */
        val pendingIntentImmutableFlag: Int
            get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0
    }
}
