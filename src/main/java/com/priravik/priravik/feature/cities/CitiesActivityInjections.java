package com.priravik.priravik.feature.cities;

import app.analytics3.CountryAnalytics2;

/**
 * Setters that fill the cities activity fields; setCitiesPresenter sets the view model factory
 * despite its name.
 */
public final class CitiesActivityInjections {

    public static void setCitiesDependency(CitiesActivity activity, CountryAnalytics2 citiesAnalytics) {
        activity.citiesAnalytics = citiesAnalytics;
    }

    public static void setCitiesPresenter(CitiesActivity activity, CitiesArgsFactory viewModelFactory) {
        activity.viewModelFactory = viewModelFactory;
    }
}
