/*
 * Static helper that stores the supplied CountryAnalytics in a LoginActivity's loginAnalytics
 * field by direct assignment.
 */
package com.priravik.priravik.feature.login;

import app.analytics3.CountryAnalytics;

public final class LoginActivityMembers {

    public static void injectDependency(
            LoginActivity instance,
            CountryAnalytics countryAnalytics) {
        instance.loginAnalytics = countryAnalytics;
    }
}
