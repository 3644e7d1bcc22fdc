/*
 * Static setters for CitiesActivity's analytics and view model factory. setCitiesPresenter takes a
 * CitiesArgsFactory and stores it in viewModelFactory. Neither setter checks its argument.
 */
package com.priravik.priravik.feature.cities;

import app.analytics3.CitiesAnalytics;

public final class CitiesActivityInjections {

    public static void setCitiesDependency(CitiesActivity activity, CitiesAnalytics citiesAnalytics) {
        activity.citiesAnalytics = citiesAnalytics;
    }

    public static void setCitiesPresenter(CitiesActivity activity, CitiesArgsFactory viewModelFactory) {
        activity.viewModelFactory = viewModelFactory;
    }
}
