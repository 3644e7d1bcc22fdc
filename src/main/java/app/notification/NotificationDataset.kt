/*
 * Holds text, car number and plate, content and full-screen intents, order status and actions;
 * after construction only the action list and activeNotificationData can change.
 */
package app.notification

import android.app.PendingIntent
import androidx.core.util.Pair
import com.priravik.priravik.struct.status.Plate

data class NotificationDataset(
    val title: String?,
    val content: String?,
    val carNumber: String?,
    val carLicensePlate: Plate?,
    val contentIntent: PendingIntent?,
    val fullScreenIntent: PendingIntent?,
    val orderStatus: String?,
    val actions: MutableList<NotificationAction>,
    var activeNotificationData: Pair<String, String>? = null,
    val isIndeterminateProgress: Boolean = false
) {
    /**
     * Clears the list in place; copy() shares this same list, so copies lose their actions too.
     */
    fun clearActions() {
        actions.clear()
    }

    fun hasActiveNotificationData(): Boolean {
        return activeNotificationData != null
    }
}
