package app.ui2

import android.app.PendingIntent
import android.os.Build

/**
 * Flags for PendingIntent creation. From Android 12 every PendingIntent must state whether it
 * is mutable; the app's pending intents are not changed by their receivers, so they are
 * immutable where the flag exists.
 */
object PendingIntentUtils {

    /** FLAG_IMMUTABLE where the platform has it (Android 6 and later), otherwise 0. */
    @JvmStatic
    fun getImmutableFlag(): Int =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0
}
