package start

import android.app.Notification
import android.app.NotificationManager
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowNotificationManager

/**
 * The phone's notification manager: as on a phone, the app's cancelAll leaves a running foreground service's notification (the
 * tracking service's ongoing one) in place, where Robolectric's drops it too.
 */
@Implements(NotificationManager::class)
class PhoneNotificationManager : ShadowNotificationManager() {
    @Implementation
    override fun cancelAll() = activeNotifications.filter { it.notification.flags and Notification.FLAG_FOREGROUND_SERVICE == 0 }.forEach { cancel(it.tag, it.id) }
}
