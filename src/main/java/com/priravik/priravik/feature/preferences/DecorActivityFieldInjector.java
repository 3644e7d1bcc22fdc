/*
 * Static setters that store the icon analytics, the icon manager and the preferences into
 * DecorActivity's package-visible fields. No null checks are made, so a null argument is stored as
 * given.
 */
package com.priravik.priravik.feature.preferences;

import app.analytics3.AppIconChanger;
import app.prefs.AppPreferences;

public final class DecorActivityFieldInjector {
    public static void injectAppIconAnalytics(DecorActivity activity, AppIconChanger appIconAnalytics) {
        activity.appIconAnalytics = appIconAnalytics;
    }

    public static void injectAppIconManager(DecorActivity activity, AppIconManager appIconManager) {
        activity.appIconManager = appIconManager;
    }

    public static void injectPrefs(DecorActivity activity, AppPreferences prefs3) {
        activity.prefs = prefs3;
    }
}
