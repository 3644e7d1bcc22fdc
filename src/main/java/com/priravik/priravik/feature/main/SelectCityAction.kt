/*
 * Shows the given city on a MainView, animating according to the presenter's
 * shouldAnimateCityChange value read at invoke time.
 */
package com.priravik.priravik.feature.main

import com.priravik.priravik.struct.City

internal class SelectCityAction(val presenter: MainPresenterImpl, val city: City) {

    operator fun MainView.invoke() {

        showCity(presenter.shouldAnimateCityChange, city)
    }
}
