/*
 * Shrinks a map marker's style size from its current value to zero over 200 ms, rebuilding the
 * style on every frame, and runs a callback when the animation ends. Only one animator is held:
 * animateOut and cancelAnimation both cancel the previous one before replacing or clearing the
 * reference.
 */
package app.ui.misc

import android.animation.Animator
import android.animation.ValueAnimator
import com.rallevia.styles.MarkerStyleBuilder
import com.rallevia.vectorelements.Marker

internal class MarkerSizeAnimator {
    private var activeAnimator: ValueAnimator? = null

    private fun createShrinkAnimator(marker: Marker): ValueAnimator? {
        return try {
            val animator = ValueAnimator.ofFloat(
                marker.style.size,
                0f
            )?.apply {
                addUpdateListener {
                    try {
                        val value = it.animatedValue as Float
                        // Each frame builds a fresh style with the animated size, the marker's
                        // current bitmap and an anchor of 0,0. A failure here is swallowed so the
                        // remaining frames still run.
                        val styleBuilder = MarkerStyleBuilder()
                        styleBuilder.setAnchorPoint(0f, 0f)
                        styleBuilder.size = value
                        styleBuilder.bitmap = marker.style.bitmap
                        marker.style = styleBuilder.buildStyle()
                    } catch (e: Throwable) {

                    }
                }
                duration = 200L
            }

            return animator
        } catch (e: Throwable) {
            null
        }
    }

    fun animateOut(marker: Marker, doOnEnd: () -> Unit) {
        // Under the platform ValueAnimator contract, cancelling a running animator also calls its
        // end listener, so the previous doOnEnd can still run here.
        cancelAnimation()

        activeAnimator = createShrinkAnimator(marker)
        activeAnimator?.apply {
            addListener(AnimatorEndListener(doOnEnd))
        }

        activeAnimator?.start()
    }

    fun cancelAnimation() {
        activeAnimator?.run {
            cancel()
        }

        activeAnimator = null
    }

    private class AnimatorEndListener(private val doOnEnd: () -> Unit): Animator.AnimatorListener {

        override fun onAnimationRepeat(animator: Animator) {
        }

        override fun onAnimationEnd(animator: Animator) {
            try {
                doOnEnd()
            } catch (e: Throwable) {

            }
        }

        override fun onAnimationCancel(animator: Animator) {
        }

        override fun onAnimationStart(animator: Animator) {
        }

    }
}
