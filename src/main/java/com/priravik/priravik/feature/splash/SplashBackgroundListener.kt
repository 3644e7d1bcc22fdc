/*
 * Completes the background reveal animation by applying the final color to the splash layout and
 * removing the reveal overlay. Only onAnimationEnd does any work.
 */
package com.priravik.priravik.feature.splash

import android.animation.Animator
import app.common.setGone
import kotlin.jvm.internal.Ref

/**
 * The color is held in a mutable reference. It is read when the animation ends, so a value set
 * after this listener was built is still used.
 */
internal class SplashBackgroundListener constructor(private val screen: SplashScreen, private val color: Ref.IntRef) : Animator.AnimatorListener {

    override fun onAnimationEnd(animator: Animator) {
        screen.binding.apply {
            splashLayout.setBackgroundColor(color.element)
            revealContainer.setGone()
        }
    }

    override fun onAnimationCancel(animator: Animator) {}
    override fun onAnimationStart(animator: Animator) {}
    override fun onAnimationRepeat(animator: Animator) {}
}
