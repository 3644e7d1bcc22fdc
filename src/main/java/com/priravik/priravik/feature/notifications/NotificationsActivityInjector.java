/*
 * Implemented by the component that Hilt_NotificationsActivity casts to when injecting the
 * activity.
 */
package com.priravik.priravik.feature.notifications;

public interface NotificationsActivityInjector {
    void injectNotificationsActivity(NotificationsActivity notificationsActivity);
}
