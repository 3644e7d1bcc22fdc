/*
 * Contract the component implements to inject a PreferencesActivity's fields.
 */
package com.priravik.priravik.feature.preferences;

public interface PreferencesActivityInjector {
    void injectPreferencesActivity(PreferencesActivity activity);
}
