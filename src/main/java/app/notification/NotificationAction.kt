/*
 * One notification action: icon resource id, optional title and optional PendingIntent.
 */
package app.notification

import android.app.PendingIntent

data class NotificationAction(
    val iconResource: Int,
    val title: String?,
    val pendingIntent: PendingIntent?
)
