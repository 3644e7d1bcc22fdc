package com.priravik.priravik.feature.main

/**
 * Action with no state; invoking it on a MainView shows the update-available prompt.
 */
internal class OnUpdateAvailableAction() {

    operator fun MainView.invoke() {

        showUpdateAvailable()
    }
}
