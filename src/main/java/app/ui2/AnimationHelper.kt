package app.ui2

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.util.Property
import android.view.View
import android.view.ViewGroup

/**
 * Height animations for views whose height is set through their layout params. While one runs
 * the view's height is pinned to the animated value; the callers give it back to WRAP_CONTENT in
 * their end actions.
 */
object AnimationHelper {

    /** The layout height of a view, as an animatable property. */
    private val HEIGHT = object : Property<View, Int>(Int::class.javaObjectType, "layoutHeight") {
        override fun get(view: View): Int = view.layoutParams?.height ?: view.height

        override fun set(view: View, value: Int) {
            view.layoutParams?.let {
                it.height = value
                view.layoutParams = it
            }
        }
    }

    /**
     * Animates the height of view from from to to over duration milliseconds. actionStart runs
     * when it starts; actionEnd when it ends or is cancelled.
     */
    fun createHeightAnimator(
        view: View,
        from: Int,
        to: Int,
        duration: Number,
        actionStart: (() -> Unit)? = null,
        actionEnd: (() -> Unit)? = null,
    ): Animator = animateHeight(view, from, to, duration.toLong(), actionStart, actionEnd)

    /**
     * Like createHeightAnimator, with the names the trip screen uses; onAnimationReset runs when
     * the animation ends or is cancelled.
     */
    fun animateHeight(
        view: View,
        from: Int,
        to: Int,
        duration: Long = DEFAULT_DURATION,
        onAnimationStart: (() -> Unit)? = null,
        onAnimationReset: (() -> Unit)? = null,
    ): ObjectAnimator {
        val startAction = onAnimationStart
        val resetAction = onAnimationReset
        return ObjectAnimator.ofInt(view, HEIGHT, from, to).apply {
            this.duration = duration
            addListener(object : AnimatorListenerAdapter() {
                private var ended = false

                override fun onAnimationStart(animation: Animator) {
                    startAction?.invoke()
                }

                override fun onAnimationEnd(animation: Animator) {
                    // A cancel is followed by an end; the reset runs once.
                    if (!ended) {
                        ended = true
                        resetAction?.invoke()
                    }
                }
            })
        }
    }

    /**
     * Changes the content of view with its height following: the view fades out over the first
     * half while keeping its height, onHalfWayAnimation changes the content, and over the second
     * half the view grows or shrinks to the new content's height while fading back in.
     * onEndAnimation runs at the end.
     */
    fun animateHeightChange(
        view: View,
        duration: Long,
        onHalfWayAnimation: (() -> Unit)? = null,
        onEndAnimation: (() -> Unit)? = null,
    ): Animator {
        var startHeight = 0
        var targetHeight = 0
        var halfWayDone = false
        return ValueAnimator.ofFloat(0f, 1f).apply {
            this.duration = duration
            addUpdateListener { animator ->
                val fraction = animator.animatedFraction
                if (fraction < 0.5f) {
                    view.alpha = 1f - fraction * 2f
                } else {
                    if (!halfWayDone) {
                        halfWayDone = true
                        onHalfWayAnimation?.invoke()
                        targetHeight = measureContentHeight(view)
                    }
                    val secondHalf = (fraction - 0.5f) * 2f
                    view.alpha = secondHalf
                    HEIGHT.set(view, (startHeight + (targetHeight - startHeight) * secondHalf).toInt())
                }
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    startHeight = view.height
                    HEIGHT.set(view, startHeight)
                }

                override fun onAnimationEnd(animation: Animator) {
                    // A cancelled change still gets its content and ends visible.
                    if (!halfWayDone) {
                        halfWayDone = true
                        onHalfWayAnimation?.invoke()
                    }
                    view.alpha = 1f
                    onEndAnimation?.invoke()
                }
            })
        }
    }

    /**
     * The same change under the names the route list uses: onUpdate changes the content at the
     * half-way point and onEnd runs at the end.
     */
    @JvmName("animateHeightChangeWithUpdate")
    fun animateHeightChange(
        view: View,
        duration: Long,
        onUpdate: () -> Unit,
        onEnd: () -> Unit,
    ): Animator = animateHeightChange(view, duration, onHalfWayAnimation = onUpdate, onEndAnimation = onEnd)

    /** The height the view's content wants at its current width. */
    private fun measureContentHeight(view: View): Int {
        val width = view.width.takeIf { it > 0 } ?: (view.parent as? ViewGroup)?.width ?: 0
        val widthSpec = if (width > 0) {
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
        } else {
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        }
        view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        return view.measuredHeight
    }

    private const val DEFAULT_DURATION = 300L
}
