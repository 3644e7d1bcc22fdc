/*
 * Reads a ride id from an intent. The data URI's id parameter takes precedence over the ride_id
 * extra, and the result is -1 when the id is missing or not a number.
 */
package ordering

import android.content.Intent
import kotlin.text.toLongOrNull

class RideIdExtractor {
    companion object {
        fun getRideId(intent: Intent?): Long {
            return if (intent?.data != null)
                intent?.data?.getQueryParameter("id")?.toLongOrNull() ?: -1
            else
                intent?.getLongExtra("ride_id", -1) ?: -1
        }
    }
}
