/*
 * Contract that BaseCitiesActivity casts its generated component to for injection.
 */
package com.priravik.priravik.feature.cities;

public interface CitiesActivityInjector {

    void injectActivity(CitiesActivity citiesActivity);
}
