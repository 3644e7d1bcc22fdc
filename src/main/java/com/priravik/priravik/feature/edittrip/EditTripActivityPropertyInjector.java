/*
 * Static setters that write the injected analytics listeners straight into EditTripActivity
 * fields, so those fields must be visible within this package.
 */
package com.priravik.priravik.feature.edittrip;

import app.analytics3.EditTripListener;
import app.analytics3.RoutePointListener;

public final class EditTripActivityPropertyInjector {

    public static void injectFirstDependency(EditTripActivity instance, EditTripListener value) {
        instance.analytics = value;
    }

    public static void injectSecondDependency(EditTripActivity instance, RoutePointListener value) {
        instance.favoriteAnalytics = value;
    }
}
