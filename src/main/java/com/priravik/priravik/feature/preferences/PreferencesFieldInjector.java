/*
 * Static setter that stores a LanguageAnalytics into PreferencesActivity's
 * preferencesActivityAnalytics field, with no null check.
 */
package com.priravik.priravik.feature.preferences;

import app.analytics3.LanguageAnalytics;

public final class PreferencesFieldInjector {
    public static void injectPreferencesAnalytics(PreferencesActivity activity,
            LanguageAnalytics preferencesAnalytics) {
        activity.preferencesActivityAnalytics = preferencesAnalytics;
    }
}
