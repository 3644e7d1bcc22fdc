package com.priravik.priravik.feature.notifications;

import keys.ViewModelKeyEncoder;

import providers.ViewModelKeyProvider;

/**
 * Key derived from the view model's class name; renaming the class changes the key.
 */
public final class NotificationsViewModelKey implements ViewModelKeyProvider {
    public static String getKey() {
        return ViewModelKeyEncoder.encode(NotificationsViewModelName.getViewModelClassName());
    }
}
