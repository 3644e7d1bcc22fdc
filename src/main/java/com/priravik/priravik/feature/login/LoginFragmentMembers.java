/*
 * Static setters for a LoginFragment: injectFactory stores a CodeLoginAnalytics in
 * codeLoginAnalytics and injectAnalytics stores a PromoCodeListener in promoCodeListener, each by
 * plain assignment.
 */
package com.priravik.priravik.feature.login;

import app.analytics3.CodeLoginAnalytics;
import app.analytics3.PromoCodeListener;

public final class LoginFragmentMembers {

    public static void injectFactory(
            LoginFragment instance,
            CodeLoginAnalytics codeLoginAnalytics) {
        instance.codeLoginAnalytics = codeLoginAnalytics;
    }

    public static void injectAnalytics(
            LoginFragment instance,
            PromoCodeListener promoCodeListener) {
        instance.promoCodeListener = promoCodeListener;
    }
}
