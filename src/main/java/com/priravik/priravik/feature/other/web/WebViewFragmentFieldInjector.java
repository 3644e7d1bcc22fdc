/*
 * Stores the given WebViewAnalytics in the analytics field of a WebViewFragment.
 */
package com.priravik.priravik.feature.other.web;

import app.analytics3.WebViewAnalytics;

public final class WebViewFragmentFieldInjector {

    public static void injectWebViewAnalytics(WebViewFragment instance, WebViewAnalytics webViewAnalytics) {
        instance.analytics = webViewAnalytics;
    }
}
