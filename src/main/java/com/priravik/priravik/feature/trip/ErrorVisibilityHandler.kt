/*
 * Handles a failure by showing the activity's error panel and hiding its progress panel, whatever
 * the throwable.
 */
package com.priravik.priravik.feature.trip

import app.common.makeVisible
import app.common.setInvisible

private class ErrorVisibilityHandler(private val activity: TripActivity) :
    Function1<Throwable, Unit> {
    override fun invoke(t: Throwable) {
        activity.binding.errorPanel.makeVisible()
        activity.binding.progressPanel.setInvisible()
    }
}
