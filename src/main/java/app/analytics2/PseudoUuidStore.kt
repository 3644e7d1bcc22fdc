/*
 * Stores one string in private shared preferences. Reads return an empty string when the value is
 * missing or access throws, and failed writes are silently ignored.
 */
package app.analytics2

import android.content.Context

class PseudoUuidStore(private val context: Context) {

    fun getPseudoUuid(): String = runCatching {
            context.getSharedPreferences("PRIRAVIK_ANALYTICS", Context.MODE_PRIVATE)
                .getString("KEY_PSEUDO_UUID", "") ?: ""
        }.getOrDefault("")

    fun setPseudoUuid(value: String) {
            // apply() updates memory at once but writes to disk in the background, so a failed
            // disk write is never reported here.
            runCatching {
                context.getSharedPreferences("PRIRAVIK_ANALYTICS", Context.MODE_PRIVATE)
                    .edit()
                    .putString("KEY_PSEUDO_UUID", value)
                    .apply()
            }
        }
}
