package com.priravik.priravik.feature.main

/**
 * Action with no state; invoking it on a MainView reports a finished update download.
 */
internal class OnUpdateDownloadedAction {

    operator fun MainView.invoke() {

        showUpdateDownloaded()
    }
}
