/*
 * Assigns the PushListener to the notificationAnalytics field of NotificationsActivity, so that
 * field cannot be private.
 */
package com.priravik.priravik.feature.notifications;

import app.analytics3.PushListener;

public final class NotificationsActivityMembersInjector {
    public static void injectFactory(NotificationsActivity notificationsActivity, PushListener pushListener) {
        notificationsActivity.notificationAnalytics = pushListener;
    }
}
