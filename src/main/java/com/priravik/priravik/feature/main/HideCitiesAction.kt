/*
 * Stateless action that opens the cities activity on a MainView, passing no argument.
 */
package com.priravik.priravik.feature.main

internal class HideCitiesAction {

    operator fun MainView.invoke() {

        openCitiesActivity()
    }
}
