/*
 * Static setters that each copy one dependency into a field of a LoginPhoneFragment. Each is a
 * plain assignment with no checks, so a null argument is stored as given and a second call
 * replaces the earlier value.
 */
package com.priravik.priravik.feature.login;

import app.analytics3.CountryAnalytics;
import app.analytics3.LoginPhoneAnalytics;
import app.analytics3.PromoCodeListener;

public final class LoginCodeFragmentMembers {

    /**
     * Whatever its name, this stores the CountryAnalytics in loginAnalytics.
     */
    public static void injectRouter(
            LoginPhoneFragment instance,
            CountryAnalytics countryAnalytics) {
        instance.loginAnalytics = countryAnalytics;
    }

    public static void injectStore(
            LoginPhoneFragment instance,
            LoginPhoneAnalytics loginStore) {
        // injectStore stores the LoginPhoneAnalytics argument in loginPhoneAnalytics.
        instance.loginPhoneAnalytics = loginStore;
    }

    /**
     * The PromoCodeListener lands in the field named promoCodeAnalytics.
     */
    public static void injectState(
            LoginPhoneFragment instance,
            PromoCodeListener promoCodeListener) {
        instance.promoCodeAnalytics = promoCodeListener;
    }

    public static void injectViewModel(
            LoginPhoneFragment instance,
            LoginScreenFactory loginScreenFactory) {
        instance.viewModelFactory = loginScreenFactory;
    }
}
