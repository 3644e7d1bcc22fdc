/*
 * Abstract no-op implementation of Animator.AnimatorListener: all six callbacks, including the
 * isReverse overloads, have empty bodies, so a subclass overrides only the events it handles.
 */
package app.ui2

import android.animation.Animator

abstract class EmptyAnimatorListener : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {}

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) {}

    override fun onAnimationStart(animation: Animator, isReverse: Boolean) {}

    override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {}
}
