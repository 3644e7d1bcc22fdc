/*
 * Draws two concentric transparent ovals with coloured strokes into an ImageView, and animates the
 * outer stroke width between a base and a maximum. Each show call first cancels any running
 * animators. It then either sets the drawable at once or runs a 500 ms integer animation whose
 * frames rebuild the layered drawable. The two GradientDrawables are created once and restroked on
 * every frame. currentWidth holds the last outer width, so the next animation starts where the
 * previous one stopped.
 */
package app.speedup

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.widget.ImageView

class CircleRingAnimator(
    private val outerColor: Int,
    private val outerBaseWidth: Int,
    val outerMaxWidth: Int,
    private val innerColor: Int,
    private val innerBaseWidth: Int
) {

    private val outerDrawable: GradientDrawable = GradientDrawable()
    private val innerDrawable: GradientDrawable = GradientDrawable()
    /**
     * Last outer stroke width set by an animation frame or by the non-animated show; it starts at
     * the base width.
     */
    private var currentWidth: Int = outerBaseWidth
    /**
     * Started animators are kept here so cancelAnimations can stop them before a new one begins.
     */
    private val animators: MutableList<Animator> = ArrayList()

    init {
        outerDrawable.setColor(Color.TRANSPARENT)
        outerDrawable.setShape(GradientDrawable.OVAL)

        innerDrawable.setColor(Color.TRANSPARENT)
        innerDrawable.setShape(GradientDrawable.OVAL)
    }

    private fun createAnimator(from: Int, to: Int): ValueAnimator {
        return ValueAnimator.ofInt(from, to).setDuration(500L)
    }

    /**
     * Restrokes the shared ovals and wraps them in a new LayerDrawable, with the outer oval
     * underneath and the inner one on top.
     */
    private fun buildLayerDrawable(outerWidth: Int, innerWidth: Int): Drawable {

        outerDrawable.setStroke(outerWidth, outerColor)

        innerDrawable.setStroke(innerWidth, innerColor)

        val layerDrawable = LayerDrawable(arrayOf<Drawable>(outerDrawable, innerDrawable))

        // The inner ring sits inside the outer ring's stroke
        layerDrawable.setLayerInset(1, outerWidth, outerWidth, outerWidth, outerWidth)

        return layerDrawable.mutate()
    }
    fun show(imageView: ImageView, animate: Boolean) {

        cancelAnimations()

        if (animate) {

            val animator = createAnimator(currentWidth, outerBaseWidth)

            // Each frame stores the animated width before drawing, so a later show or showClamped
            // call starts from the width reached so far; runCatching drops any exception a frame
            // throws.
            animator.addUpdateListener { valueAnimator ->

                runCatching {
                    currentWidth = valueAnimator.animatedValue as Int

                    val drawable = buildLayerDrawable(currentWidth, innerBaseWidth)

                    imageView.setImageDrawable(drawable)
                }
            }

            animator.start()

            animators.add(animator)

        } else {

            currentWidth = outerBaseWidth

            imageView.setImageDrawable(buildLayerDrawable(outerBaseWidth, innerBaseWidth))
        }
    }
    fun showClamped(imageView: ImageView, width: Int, animate: Boolean) {

        cancelAnimations()

        if (animate) {

            // Clamps into the range outerBaseWidth to outerMaxWidth: with base 4 and max 20, a
            // width of 30 becomes 20 and a width of 2 becomes 4.
            val targetWidth = Math.max(Math.min(width, outerMaxWidth), outerBaseWidth)

            val animator = createAnimator(currentWidth, targetWidth)

            animator.addUpdateListener { valueAnimator ->

                runCatching {
                    currentWidth = valueAnimator.animatedValue as Int

                    val drawable = buildLayerDrawable(currentWidth, innerBaseWidth)

                    imageView.setImageDrawable(drawable)
                }
            }

            animator.start()

            animators.add(animator)

        } else {

            imageView.setImageDrawable(buildLayerDrawable(width, innerBaseWidth))
        }
    }
    fun cancelAnimations() {

        for (animator in animators) {
            animator.cancel()
        }

        animators.clear()
    }
}
