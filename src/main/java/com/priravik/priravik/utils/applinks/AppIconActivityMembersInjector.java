/*
 * Holds static setters that write injected values into an AppIconActivity's fields. Each setter
 * simply overwrites its field, so a second call replaces the earlier value.
 */
package com.priravik.priravik.utils.applinks;

import app.analytics3.AppIconChanger;

import com.priravik.priravik.feature.preferences.AppIconManager;

public final class AppIconActivityMembersInjector {
    public static void injectService(AppIconActivity instance, AppIconChanger service) {
        instance.appIconAnalytics = service;
    }

    /**
     * Despite the parameter name, the value is stored in appIconManager.
     */
    public static void injectPreferences(AppIconActivity instance, AppIconManager preferences) {
        instance.appIconManager = preferences;
    }
}
