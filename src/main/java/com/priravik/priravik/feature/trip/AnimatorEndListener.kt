/*
 * Keeps an animation looping: each time it ends, an AnimationEndRunnable is posted to the view's
 * queue. Start, cancel and repeat events are ignored.
 */
package com.priravik.priravik.feature.trip

import android.animation.Animator
import android.view.View

class AnimatorEndListener(
    private val view: View?,
    private val activity: TripActivity
) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}
    override fun onAnimationEnd(animation: Animator) {
        // With a null view nothing is posted, so the animation simply stays stopped.
        view?.post(
            AnimationEndRunnable(
                activity,
                view,
                animation
            )
        )
    }

    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}
}
