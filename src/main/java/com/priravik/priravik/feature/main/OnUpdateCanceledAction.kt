/*
 * Holds an optional throwable and shows it as the update error on a MainView, forwarding null as
 * is.
 */
package com.priravik.priravik.feature.main

internal class OnUpdateCanceledAction(val throwable: Throwable?) {

    operator fun MainView.invoke() {

        showUpdateError(throwable)
    }
}
