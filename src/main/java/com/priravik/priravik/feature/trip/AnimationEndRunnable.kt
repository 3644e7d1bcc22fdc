/*
 * Restarts an ended animator later, but only while the trip activity is in the foreground and the
 * view is visible.
 */
package com.priravik.priravik.feature.trip

import android.animation.Animator
import android.view.View

internal class AnimationEndRunnable(
    private val activity: TripActivity,
    private val view: View,
    private val animator: Animator
) : Runnable {
    override fun run() {
        if (activity.isForeground() && view.visibility == View.VISIBLE) {
            animator.start()
        }
    }
}
