/*
 * Sets the menu state from a count: 3 gives (true, 3), 0 gives (false, 0).
 */
package com.priravik.priravik.feature.main

internal class UpdateMenuStateAction(val count: Int) {

    operator fun MainView.invoke() {

        setMenuState(count > 0, count)
    }
}
