/*
 * Stateless action that opens the cities activity on a MainView, passing true.
 */
package com.priravik.priravik.feature.main

internal class ShowCitiesAction {

    operator fun MainView.invoke() {

        openCitiesActivity(true)
    }
}
