/*
 * Static setters for a MainActivityV2 that copy a MainScreenListener into mainActivityAnalytics
 * and a MainPresenter into mainPresenter. Each is a plain assignment, so repeating a call replaces
 * the earlier value.
 */
package com.priravik.priravik.feature.main;

import app.analytics3.MainScreenListener;

public final class MainActivityMembers {

    public static void injectDependency(
            MainActivityV2 instance,
            MainScreenListener mainScreenListener) {
        instance.mainActivityAnalytics = mainScreenListener;
    }

    public static void injectFragmentDependency(
            MainActivityV2 instance,
            MainPresenter mainPresenter) {
        // Stores the MainPresenter argument in the mainPresenter field.
        instance.mainPresenter = mainPresenter;
    }
}
