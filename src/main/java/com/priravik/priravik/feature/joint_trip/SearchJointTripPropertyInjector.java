/*
 * Static setters that store the injected form analytics and remote config manager directly into
 * the search fragment's fields, bypassing its constructor.
 */
package com.priravik.priravik.feature.joint_trip;

import com.priravik.tools.remoteconfig.RemoteConfigManager;

public final class SearchJointTripPropertyInjector {

    public static void injectAnalytics(SearchJointTripFragment instance, FormAnalytics value) {
        instance.analytics = value;
    }

    public static void injectRemoteConfigManager(SearchJointTripFragment instance, RemoteConfigManager value) {
        instance.remoteConfig = value;
    }
}
