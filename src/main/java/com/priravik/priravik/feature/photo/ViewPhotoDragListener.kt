/*
 * Turns vertical drags of the photo into visual feedback and a decision on whether to dismiss the
 * screen. onDragStarted records the starting top and hides the toolbar. Each position change then
 * recomputes shouldDismiss and fades the layout background. On release the screen either finishes
 * with its transition or returns to full opacity and brings the toolbar back. startTop and
 * shouldDismiss are holders shared with the activity, and every position change reads the startTop
 * written at capture.
 */
package com.priravik.priravik.feature.photo

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import androidx.interpolator.view.animation.FastOutLinearInInterpolator
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import androidx.transition.TransitionManager

internal class ViewPhotoDragListener(
    private val startTop: Ref.IntRef,
    private val shouldDismiss: Ref.BooleanRef,
    private val activity: ViewPhotoActivity
) : DraggableCoordinatorLayout.ViewDragListener {

    override fun onDragStarted(view: View, state: Int) {
        startTop.element = view.top
        shouldDismiss.element = false

        val toolbar = ViewPhotoActivity.getBinding(activity).toolbar
        with (toolbar) {
            // Cancelling first stops a toolbar animation still running from an earlier release
            // before the hide animation starts.
            animate()
                .cancel()
            animate()
                .translationY(height * -1f)
                .alpha(0f)
                .setDuration(200)
                .setInterpolator(FastOutLinearInInterpolator())
                .setStartDelay(150)
                .start()
        }
    }

    /**
     * Example: a 1000 px photo dragged 300 px gives 250 < 300, so shouldDismiss is true; the ratio
     * 0.3 gives 255 * 0.7 + 0.5 = 179.0, which is alpha 179.
     */
    override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {
        // Dragging further than a quarter of the view height dismisses the screen on release
        shouldDismiss.element = (changedView.height / 4) < abs(startTop.element - top)

        val layout = ViewPhotoActivity.getBinding(activity).coordinatorLayout
        // A background that is not a ColorDrawable falls back to black's RGB; only the alpha
        // channel is changed.
        val layoutBackgroundColor = layout.background as? ColorDrawable
        val currentBackgroundColor = layoutBackgroundColor?.color ?: Color.BLACK

        val minOpacity = 1f
        // A drag of exactly one view height gives 255 * 0 + 0.5 = 0.5, which truncates to alpha 0.
        val ratio = abs(startTop.element - top)/changedView.height.toFloat()
        // Adding 0.5 makes the truncating toInt round to the nearest whole value.
        val opacity = 255 * (minOpacity - ratio) + 0.5f
        layout.setBackgroundColor(
            Color.argb(
                opacity.toInt(),
                Color.red(currentBackgroundColor),
                Color.green(currentBackgroundColor),
                Color.blue(currentBackgroundColor)
            )
        )
    }

    override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
        if (shouldDismiss.element) {
            ViewPhotoActivity.finishFromDrag(activity)
        } else {
            val binding = ViewPhotoActivity.getBinding(activity)

            // Starting a delayed transition before the background reset and requestLayout animates
            // the re-layout, which puts the dragged photo back at its laid-out position.
            TransitionManager.beginDelayedTransition(binding.coordinatorLayout)

            val layout = binding.coordinatorLayout
            val layoutBackgroundColor = layout.background as? ColorDrawable
            val currentBackgroundColor = layoutBackgroundColor?.color ?: Color.BLACK
            // Restores full alpha and keeps the current RGB.
            binding.coordinatorLayout.setBackgroundColor(
                Color.argb(
                    255,
                    Color.red(currentBackgroundColor),
                    Color.green(currentBackgroundColor),
                    Color.blue(currentBackgroundColor)
                )
            )
            binding.coordinatorLayout.requestLayout()
            with (binding.toolbar) {
                // Cancels the hide animation started in onDragStarted so it cannot override the
                // reveal.
                animate()
                    .cancel()
                animate()
                    .translationY(0f)
                    .alpha(1f)
                    .setDuration(200)
                    .setInterpolator(LinearOutSlowInInterpolator())
                    .setStartDelay(150)
                    .start()
            }
        }
    }

}
