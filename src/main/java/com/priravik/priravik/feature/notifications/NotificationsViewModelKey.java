/*
 * Returns the NotificationsViewModel class name as a key; checkNotNullFromProvides throws if it is
 * null.
 */
package com.priravik.priravik.feature.notifications;

import dagger.internal.Preconditions;


public final class NotificationsViewModelKey {
    public static String getKey() {
        return Preconditions.checkNotNullFromProvides(NotificationsViewModelName.getViewModelClassName());
    }
}
