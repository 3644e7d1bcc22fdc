/*
 * Supplies the fully qualified NotificationsViewModel class name as a fixed string.
 */
package com.priravik.priravik.feature.notifications;

public final class NotificationsViewModelName {
    public static String getViewModelClassName() {
        return "com.priravik.priravik.feature.notifications.NotificationsViewModel";
    }
}
