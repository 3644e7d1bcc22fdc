/*
 * Static helpers, each writing one dependency straight into a SplashScreen field. They do no
 * checks, so a null argument leaves the field null, and each call overwrites any earlier value.
 * The target fields must be visible from this package for these assignments to compile.
 */
package com.priravik.priravik.feature.splash;

import app.analytics3.SplashScreenAnalytics;
import app.prefs.AppPreferences;

import com.priravik.tools.remoteconfig.RemoteConfigManager;

public final class SplashScreenFieldInjector {

    public static void injectFirstDependency(SplashScreen injectionTarget, AppPreferences firstDependency) {
        injectionTarget.prefs = firstDependency;
    }

    public static void injectSecondDependency(SplashScreen injectionTarget, SplashContract secondDependency) {
        injectionTarget.splashPresenter = secondDependency;
    }

    /**
     * Stores the SplashScreenAnalytics in splashScreenAnalytics.
     */
    public static void injectThirdDependency(SplashScreen injectionTarget, SplashScreenAnalytics thirdDependency) {
        injectionTarget.splashScreenAnalytics = thirdDependency;
    }

    public static void injectRemoteConfigManager(SplashScreen injectionTarget, RemoteConfigManager remoteConfigManager) {
        injectionTarget.remoteConfig = remoteConfigManager;
    }
}
