/*
 * Clears the screen's showAnimating flag when the animation ends or is cancelled, so the flag
 * cannot stay set after a cancelled run.
 */
package com.priravik.priravik.feature.splash

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

internal class ResetFlagAnimatorListener constructor(private val screen: SplashScreen) : AnimatorListenerAdapter() {

    override fun onAnimationCancel(animation: Animator) {
        screen.showAnimating = false
    }

    override fun onAnimationEnd(animation: Animator) {
        screen.showAnimating = false
    }
}
