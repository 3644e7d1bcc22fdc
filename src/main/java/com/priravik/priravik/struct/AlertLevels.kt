/*
 * Holds the battery and volume thresholds sent by the server. Its companion helpers compare them
 * with the device's current levels and a ride's state to build an alert text or a volume settings
 * shortcut. They also turn milliseconds into rounded-minute arrival and waiting texts, using the
 * same rounding in both.
 */
package com.priravik.priravik.struct

import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import com.priravik.base.R
import com.priravik.priravik.struct.status.Status
import com.priravik.tools.DeviceInfo
import com.google.gson.annotations.SerializedName
import kotlin.Pair

data class AlertLevels(
    @SerializedName("LowBatteryLevel")
    val lowBatteryLevel: Int = 0,

    @SerializedName("LowVolumeLevel")
    val lowVolumeLevel: Int = 0
) {
    companion object {
        fun volumeSettingsPanel(context: Context, ride: Status?, levels: AlertLevels): Pair<String, Intent>? {
            // A missing ride, or one that is completed, canceled or archived, gets no shortcut.
            if (ride == null || ride.isCompleted() || ride.isCanceled() || ride.isArchived()) {
                return null
            }
            // The volume panel action exists only from Android Q, so older devices get null. With
            // the default threshold of 0, only a volume level of 0 or less qualifies.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                && DeviceInfo.getVolumeLevel(context) <= levels.lowVolumeLevel) {
                val intent = Intent(Settings.Panel.ACTION_VOLUME)
                // Null when no activity on the device handles the panel, so callers get no intent
                // that cannot start.
                if (intent.resolveActivity(context.packageManager) != null) {
                    Pair(context.getString(R.string.settings), intent)
                } else {
                    null
                }
            } else {
                null
            }
        }

        fun getAlertMessage(context: Context, ride: Status?, levels: AlertLevels): String {
            if (ride == null || ride.isCompleted() || ride.isCanceled() || ride.isArchived()) {
                return ""
            }
            // The combined case is tested first so it wins over the single ones. Each test reads
            // the level from the device again.
            return if (DeviceInfo.getBatteryLevel(context) <= levels.lowBatteryLevel && DeviceInfo.getVolumeLevel(context) <= levels.lowVolumeLevel) {
                context.getString(com.priravik.base.R.string.alert_low_battery_and_volume)
            } else if (DeviceInfo.getBatteryLevel(context) <= levels.lowBatteryLevel) {
                context.getString(com.priravik.base.R.string.alert_low_battery)
            } else if (DeviceInfo.getVolumeLevel(context) <= levels.lowVolumeLevel) {
                context.getString(com.priravik.base.R.string.alert_low_volume)
            } else {
                ""
            }
        }

        fun formatArrivalMessage(status: String, time: Long, threshold: Int): String {
            // The status holds texts joined by "|||": the first is used above the threshold, the
            // second at or below it. Any further parts are ignored, and text without the separator
            // is returned unchanged.
            return status.split("|||").let {
                if (it.size > 1) {
                    val seconds = time / 1000
                    // Rounds to the nearest minute, with an exact half going down, but 1 to 59
                    // seconds count as one minute. For example, 90 s gives 1, 91 s gives 2 and 20
                    // s gives 1.
                    val minutes = (seconds / 60) + ((if (seconds % 60 > 30 || (seconds / 60 == 0L && seconds % 60 > 0)) 1 else 0)).toLong()
                    if (minutes > threshold) {
                        it[0].replace("#minutes_to_driver_in_place#", "$minutes")
                    } else {
                        it[1]
                    }
                } else {
                    status
                }
            }
        }

        fun formatWaitTime(context: Context, time: Long, showForfeitWarning: Boolean): String {
            val seconds = time / 1000
            // Same rounding as above. Kotlin's % keeps the sign, so negative remainders never
            // round up: -90000 ms gives -1, and -30000 ms gives 0.
            val minutes = (seconds / 60) + ((if (seconds % 60 > 30 || (seconds / 60 == 0L && seconds % 60 > 0)) 1 else 0)).toLong()
            return when {
                // The warning and zero-minute texts return at once. Only the free and paid texts
                // get the minute count appended, shown without its sign.
                minutes > 0 -> if (showForfeitWarning) {
                    return context.getString(R.string.ForfeitWarningTrip, minutes)
                } else {
                    context.getString(R.string.wait_time_free)
                }
                minutes == 0L -> return context.getString(R.string.wait_time_pay_start)
                // paid waiting
                else -> context.getString(R.string.wait_time_pay)
            } + " " + context.getString(
                R.string.wait_time, Math.abs(minutes).toString()
            )
        }
    }
}
