/*
 * Static setters writing the support analytics callbacks and the view model factory directly into
 * FeedBackActivity fields, one field per method.
 */
package com.priravik.priravik.feature.feedback;

import app.analytics3.SupportCallbacks;

public final class FeedBackActivityPropertyInjector {

    public static void injectFeedBackActivityAnalytics(FeedBackActivity instance, SupportCallbacks value) {
        instance.feedBackActivityAnalytics = value;
    }

    public static void injectViewModelFactory(FeedBackActivity instance, TripFeedbackProvider value) {
        instance.viewModelFactory = value;
    }
}
