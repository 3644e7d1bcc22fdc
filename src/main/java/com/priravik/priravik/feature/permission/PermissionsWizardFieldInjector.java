/*
 * Static setters, one per field, that assign each dependency to a package-visible field of
 * PermissionsWizardActivity. They do no null checks, so a null argument is stored as given.
 */
package com.priravik.priravik.feature.permission;

import com.priravik.tools.remoteconfig.RemoteConfigManager;

import app.analytics3.AccessAnalytics;
import app.prefs.AppPreferences;

public final class PermissionsWizardFieldInjector {
    public static void injectPermissionAnalytics(PermissionsWizardActivity activity,
            AccessAnalytics permissionAnalytics) {
        activity.permissionAnalytics = permissionAnalytics;
    }

    public static void injectPrefs(PermissionsWizardActivity activity,
            AppPreferences prefs2) {
        activity.prefs = prefs2;
    }

    public static void injectRemoteConfig(PermissionsWizardActivity activity,
            RemoteConfigManager remoteConfig) {
        activity.remoteConfig = remoteConfig;
    }
}
