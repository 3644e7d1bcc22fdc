/*
 * Draws a map pin made of an icon, a tariff text, an inner circle, a stem line, a ground point and
 * a shadow, each sized and tinted from XML attributes at inflation. show() lifts the pin container
 * by the stem's measured height, then bobs it by half that height while the inner circle pulses.
 * hide() stops the bobbing, slides the container back to rest and, once the pulse stops, reveals
 * the text given to setTariffInfo. Every delayed callback checks the shared visible flag, so a
 * late callback from an older show or hide does nothing. Each frame of vertical movement
 * recomputes the point and shadow from the lift ratio.
 */
package com.priravik.priravik.ui.widgets

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import app.common.getDrawableFromStyle
import app.common.setGone
import app.ui.binding.ViewMapMarkerBinding
import app.ui2.EmptyAnimatorListener
import com.priravik.base.R
import kotlin.math.abs
import kotlin.math.max
import animation.MarkerHideInterpolator
import animation.MarkerShowInterpolator

/**
 * When inflated from XML, attributeSet carries the marker attributes; when created with no
 * attributes, every part keeps its inflated layout values.
 */
class MapMarkerView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttrs: Int = 0)
    : FrameLayout(context, attributeSet, defStyleAttrs) {

    private val binding: ViewMapMarkerBinding
    private val pulseAnimator: ValueAnimator

    init {
        binding = ViewMapMarkerBinding.inflate(LayoutInflater.from(context), this, true)
        attributeSet?.let {
            // Dimension attributes use -1 as their not-set value, and each part changes only when
            // its attribute is present.
            val a = context.obtainStyledAttributes(attributeSet, R.styleable.MapMarkerView, defStyleAttrs, 0)
            // Without markerSrc the icon gets setGone; circleSrc, lineSrc and pointSrc below
            // follow the same pattern.
            a.getDrawableFromStyle(context, R.styleable.MapMarkerView_markerSrc)?.let {
                binding.markerIcon.setImageDrawable(it)
            } ?: run {
                binding.markerIcon.setGone()
            }
            // -2 marks a color attribute that is not set
            val markerTint = a.getColor(R.styleable.MapMarkerView_markerTint, -2)
            if (markerTint != -2) {
                binding.markerIcon.setColorFilter(markerTint)
            }
            val markerWidth = a.getDimensionPixelSize(R.styleable.MapMarkerView_markerWidth, -1)
            if (markerWidth != -1) {
                binding.markerIcon.layoutParams.width = markerWidth
            }
            val markerHeight = a.getDimensionPixelSize(R.styleable.MapMarkerView_markerHeight, -1)
            if (markerHeight != -1) {
                binding.markerIcon.layoutParams.height = markerHeight
            }

            val markerTextSize = a.getDimensionPixelSize(R.styleable.MapMarkerView_markerTextSize, -1)
            if (markerTextSize != -1) {
                binding.tariffInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, markerTextSize.toFloat())
            }
            val markerTextColor = a.getColor(R.styleable.MapMarkerView_markerTextColor, -2)
            if (markerTextColor != -2) {
                binding.tariffInfo.setTextColor(markerTextColor)
            }
            val markerTextTopMargin = a.getDimensionPixelSize(R.styleable.MapMarkerView_markerTextTopMargin, -1)
            if (markerTextTopMargin != -1) {
                // The margin applies only when the text's layout params support margins; otherwise
                // the attribute has no effect.
                val lp = binding.tariffInfo.layoutParams as? ViewGroup.MarginLayoutParams
                lp?.topMargin = markerTextTopMargin
            }
            val markerTextWidth = a.getDimensionPixelSize(R.styleable.MapMarkerView_markerTextWidth, -1)
            if (markerTextWidth != -1) {
                binding.tariffInfo.layoutParams.width = markerTextWidth
            }
            val markerTextHeight = a.getDimensionPixelSize(R.styleable.MapMarkerView_markerTextHeight, -1)
            if (markerTextHeight != -1) {
                binding.tariffInfo.layoutParams.height = markerTextHeight
            }

            a.getDrawableFromStyle(context, R.styleable.MapMarkerView_circleSrc)?.let {
                binding.innerCircle.setImageDrawable(it)
            } ?: run {
                binding.innerCircle.setGone()
            }
            val circleTint = a.getColor(R.styleable.MapMarkerView_circleTint, -2)
            if (circleTint != -2) {
                binding.innerCircle.setColorFilter(circleTint)
            }
            val circleSize = a.getDimensionPixelSize(R.styleable.MapMarkerView_circleSize, -1)
            if (circleSize != -1) {
                // Both sides take the one size, so the width used by the pulse and tariff scale
                // ratios is also the height.
                binding.innerCircle.layoutParams.width = circleSize
                binding.innerCircle.layoutParams.height = circleSize
            }
            val circleTopMargin = a.getDimensionPixelSize(R.styleable.MapMarkerView_circleTopMargin, -1)
            if (circleTopMargin != -1) {
                val lp = binding.innerCircle.layoutParams as? ViewGroup.MarginLayoutParams
                lp?.topMargin = circleTopMargin
            }
            val circleBottomMargin = a.getDimensionPixelSize(R.styleable.MapMarkerView_circleBottomMargin, -1)
            if (circleBottomMargin != -1) {
                val lp = binding.innerCircle.layoutParams as? ViewGroup.MarginLayoutParams
                lp?.bottomMargin = circleBottomMargin
            }


            a.getDrawableFromStyle(context, R.styleable.MapMarkerView_lineSrc)?.let {
                binding.line.background = it
            } ?: run {
                binding.line.setGone()
            }
            val lineWidth = a.getDimensionPixelSize(R.styleable.MapMarkerView_lineWidth, -1)
            if (lineWidth != -1) {
                binding.line.layoutParams.width = lineWidth
            }
            val lineHeight = a.getDimensionPixelSize(R.styleable.MapMarkerView_lineHeight, -1)
            if (lineHeight != -1) {
                binding.line.layoutParams.height = lineHeight
            }
            // The default here is 0, and 0 leaves the stem unshifted.
            val lineTranslateY = a.getDimensionPixelSize(R.styleable.MapMarkerView_lineTranslateY, 0)
            if (lineTranslateY != 0) {
                binding.line.translationY = lineTranslateY.toFloat()
            }

            a.getDrawableFromStyle(context, R.styleable.MapMarkerView_pointSrc)?.let {
                binding.point.background = it
            } ?: run {
                binding.point.setGone()
            }
            val pointTint = a.getColor(R.styleable.MapMarkerView_pointTint, -2)
            if (pointTint != -2) {
                (binding.point.background?.current as? GradientDrawable)?.setColor(pointTint)
            }
            val pointWidth = a.getDimensionPixelSize(R.styleable.MapMarkerView_pointWidth, -1)
            if (pointWidth != -1) {
                binding.point.layoutParams.width = pointWidth
            }
            val pointHeight = a.getDimensionPixelSize(R.styleable.MapMarkerView_pointHeight, -1)
            if (pointHeight != -1) {
                binding.point.layoutParams.height = pointHeight
            }
            val shadowColor = a.getColor(R.styleable.MapMarkerView_shadowColor, -2)
            // The shadow needs shadowColor, shadowWidth and shadowHeight all set; its bitmap is a
            // circle of the larger side, which the background stretches to the view bounds, so
            // 40x10 px gives a 40 px circle squashed into a 40x10 ellipse.
            if (shadowColor != -2) {
                val shadowWidth = a.getDimensionPixelSize(R.styleable.MapMarkerView_shadowWidth, -1)
                val shadowHeight = a.getDimensionPixelSize(R.styleable.MapMarkerView_shadowHeight, -1)
                if (shadowWidth != -1 && shadowHeight != -1) {
                    binding.shadow.layoutParams.width = shadowWidth
                    binding.shadow.layoutParams.height = shadowHeight
                    binding.shadow.background = BitmapDrawable(resources, createCircleBitmap(max(shadowWidth, shadowHeight), shadowColor))
                } else {
                    binding.shadow.setGone()
                }
            } else {
                binding.shadow.setGone()
            }


            // Recycled only after every attribute is read; the pulse setup below reads the layout
            // params set above.
            a.recycle()
        }


        // The peak scale comes from the icon-to-circle layout widths with integer division first:
        // a 48 px icon and 16 px circle give 48/16 = 3, then 3/2 + 0.5 = 2.0; with a 20 px circle,
        // 48/20 = 2, giving 1.5.
        pulseAnimator = ValueAnimator.ofFloat(1f, binding.markerIcon.layoutParams.width / binding.innerCircle.layoutParams.width / 2f + 0.5f)
        // ValueAnimator.isRunning stays false during this 2300 ms delay, so a runAfterPulse call
        // in that window runs its action at once instead of waiting.
        pulseAnimator.startDelay = 2300L
        pulseAnimator.duration = 2000L
        pulseAnimator.repeatCount = ValueAnimator.INFINITE
        pulseAnimator.repeatMode = ValueAnimator.REVERSE
        pulseAnimator.interpolator = AccelerateDecelerateInterpolator()
        pulseAnimator.addUpdateListener { va ->
            (va.animatedValue as? Float)?.let {
                if (it > 0 && !it.isNaN()) {
                    binding.innerCircle.scaleX = it
                    binding.innerCircle.scaleY = it
                }
            }

            // The pulse never ends by itself: once runAfterPulse clears busy, the next frame
            // cancels it, and the cancellation fires the pending action.
            if (!busy) {
                pulseAnimator.cancel()
            }
        }
        pulseAnimator.addListener(object: EmptyAnimatorListener() {
            override fun onAnimationCancel(animation: Animator) {
                // Detaching also cancels the pulse, so a pending action runs then too; clearing it
                // means it runs at most once.
                pendingAction?.run()
                pendingAction = null
            }
        })
    }

    /**
     * These properties are declared after init, so their initializers run after it; init only
     * reads them inside listeners that fire later.
     */
    private var visible = false
    /**
     * Stored until hide, which puts it in the text view through showTariffInfo; setting it alone
     * changes nothing on screen.
     */
    private var tariffInfo: CharSequence? = null

    private var movingAnimator: ValueAnimator? = null
    /**
     * Each new slide cancels this one first, and a cancelled ValueAnimator still fires
     * onAnimationEnd, so the old slide's onEnd runs early; the visible checks in its callbacks
     * keep it from acting on stale state.
     */
    private var slideAnimator: ValueAnimator? = null
    /**
     * pendingAction runs when the pulse is cancelled. busy is true from startPulse until
     * runAfterPulse, and onAttachedToWindow uses it to restart the pulse.
     */
    private var pendingAction: Runnable? = null
    private var busy = false

    fun setTariffInfo(text: CharSequence?) {
        tariffInfo = text
    }

    /** Clears the tariff text before a new address is fetched, so the old one is not shown again. */
    fun reset() {
        // With null text, the next showTariffInfo leaves the text empty and brings the circle back
        // instead of shrinking it away.
        tariffInfo = null
        binding.tariffInfo.text = ""
    }

    fun setMarKerTnt(color: Int) {
        // Replaces any markerTint applied from attributes.
        binding.markerIcon.setColorFilter(color)
    }

    fun hide() {
        if (!visible)
            return

        visible = false

        // Bobbing is cancelled before the slide, so the slide starts from a still offset and ends
        // at rest. runAfterPulse then clears busy, which stops the pulse and reveals the text.
        cancelMoving()
        slideToOrigin()
        runAfterPulse { showTariffInfo(this) }
    }

    fun show() {
        if (visible)
            return

        visible = true
        // Sliding to 0 first means every lift begins from rest; the slide's end callback then
        // lifts the pin and starts bobbing.
        slideToOrigin { resumeAfterHide(this) }
        // If the pulse has stopped, showCircleHideText runs now. If the pulse is still running,
        // startPulse on the next line clears the stored action, so the circle and text stay as
        // they are and the pulse continues.
        runAfterPulse { showCircleHideText(this) }
        startPulse()
    }

    /**
     * moveMarkerUp and moveMarkerDown do the same work: they apply the frame's offset and then
     * refresh point and shadow.
     */
    private fun moveMarkerUp(view: MapMarkerView, animator: ValueAnimator) {
        (animator.animatedValue as? Float)?.let {
            view.binding.markerContainer.translationY = it
            refreshAppearance(view)
        }
    }

    private fun moveMarkerDown(view: MapMarkerView, animator: ValueAnimator) {
        (animator.animatedValue as? Float)?.let {
            view.binding.markerContainer.translationY = it
            refreshAppearance(view)
        }
    }

    private fun startMoving() {
        cancelMoving()

        // Bobs between the current offset and half a stem height lower; after slideUp the offset
        // is -d, so a 40 px stem swings between -40 and -20 px.
        val halfDistance = getMarkerMovingDistance() / 2

        movingAnimator = ValueAnimator.ofFloat(binding.markerContainer.translationY, binding.markerContainer.translationY + halfDistance)
        movingAnimator?.duration = 2000L
        movingAnimator?.interpolator = AccelerateDecelerateInterpolator()
        movingAnimator?.repeatCount = ValueAnimator.INFINITE
        movingAnimator?.repeatMode = ValueAnimator.REVERSE
        movingAnimator?.addUpdateListener { va ->
            (va.animatedValue as? Float)?.let {
                binding.markerContainer.translationY = it
                refreshAppearance(this)
            }
        }
        movingAnimator?.start()
    }

    private fun cancelMoving() {
        movingAnimator?.cancel()
        // Nulled so that onAttachedToWindow does not restart a bob that hide cancelled.
        movingAnimator = null
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restarts the pulse, including its start delay, only while show is in effect, and replays
        // a bob that detaching cancelled from its original values.
        if (busy && !pulseAnimator.isStarted)
            pulseAnimator.start()
        movingAnimator?.let { if (!it.isStarted) it.start() }
    }

    override fun onDetachedFromWindow() {
        // Cancelling the pulse runs any pending action; movingAnimator is kept so that attaching
        // again can restart it.
        pulseAnimator.cancel()
        movingAnimator?.cancel()
        super.onDetachedFromWindow()
    }

    private fun slideToOrigin(onEnd: Runnable? = null) {
        slideAnimator?.cancel()
        // When the container is already at rest, onEnd runs synchronously.
        if (binding.markerContainer.translationY != 0f) {
            slideAnimator = ValueAnimator.ofFloat(binding.markerContainer.translationY, 0f)
            slideAnimator?.duration = 300
            slideAnimator?.interpolator = MarkerShowInterpolator()
            slideAnimator?.addUpdateListener { moveMarkerDown(this, it) }
            slideAnimator?.addListener(object : EmptyAnimatorListener() {
                override fun onAnimationEnd(animation: Animator) {
                    slideAnimator = null
                }

                // Only this two-argument overload runs onEnd, and ValueAnimator calls it on API 26
                // and later. slideAnimator is nulled before onEnd because onEnd may start a new
                // slide whose animator must not be overwritten.
                override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
                    slideAnimator = null
                    onEnd?.run()
                }
            })
            slideAnimator?.start()
        } else {
            slideAnimator = null
            onEnd?.run()
        }
    }

    private fun slideUp(onEnd: Runnable?) {
        slideAnimator?.cancel()
        // The target is minus the stem's measured height, so the container rises by exactly the
        // stem; an unmeasured stem makes the target 0.
        if (binding.markerContainer.translationY != getMarkerMovingDistance() * -1) {
            slideAnimator = ValueAnimator.ofFloat(binding.markerContainer.translationY, getMarkerMovingDistance() * -1)
            slideAnimator?.duration = 300
            slideAnimator?.interpolator = MarkerHideInterpolator()
            slideAnimator?.addUpdateListener { moveMarkerUp(this, it) }
            slideAnimator?.addListener(object : EmptyAnimatorListener() {
                override fun onAnimationEnd(animation: Animator) {
                    slideAnimator = null
                    onEnd?.run()
                }

                override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
                    slideAnimator = null
                    onEnd?.run()
                }
            })
            slideAnimator?.start()
        } else {
            slideAnimator = null
            onEnd?.run()
        }
    }

    /**
     * Uses measured height, which stays 0 until the stem has been measured.
     */
    private fun getMarkerMovingDistance(): Float = binding.line.run { measuredHeight.toFloat() }

    private fun startPulse() {
        busy = true
        pendingAction = null
        // Starts only when the pulse is not already animating, so repeated shows do not reset its
        // phase.
        if (!pulseAnimator.isRunning)
            pulseAnimator.start()
    }

    private fun runAfterPulse(action: Runnable?) {
        // At most one action is stored, and a newer call replaces it.
        if (pulseAnimator.isRunning) {
            pendingAction = action
        } else {
            pendingAction = null
            action?.run()
        }
        // Cleared in both branches, so any pulse still started cancels itself on its next frame.
        busy = false
    }

    private fun refreshAppearance(view: MapMarkerView) {
        view.updateAppearance()
    }

    private fun updateAppearance() {
        // Ratio is 0 at rest and 1 when the container sits a full line height above it; 0 while the
        // line has not been measured yet.
        val ratio = getMarkerMovingDistance().let { if (it > 0f) abs(binding.markerContainer.translationY) / it else 0f }
        val alpha = 1f - ratio
        // The point fades to a floor of 0.3 and the shadow to 0.2; ratio 0.75 gives alpha 0.25, so
        // the point shows at 0.3 and the shadow at 0.25.
        binding.point.alpha = max(alpha * 1f, 0.3f)
        binding.shadow.alpha = max(alpha * 1f, 0.2f)
        // The growth factor divides integers twice: a 48 px icon over a 16 px shadow gives 48/16/2
        // = 1, plus 1 = 2, so the scale is 1 at rest, 2 at half lift and 3 at full lift.
        binding.shadow.scaleX = max(1f + ratio * (binding.markerIcon.layoutParams.width / binding.shadow.layoutParams.width / 2 + 1f), 1f)
        binding.shadow.scaleY = max(1f + ratio * (binding.markerIcon.layoutParams.width / binding.shadow.layoutParams.width / 2 + 1f), 1f)
    }

    private fun showCircleHideText(view: MapMarkerView) {
        // Returns early when hide has run before this delayed call arrives.
        if (!view.visible)
            return
        view.binding.tariffInfo.animate().cancel()
        view.binding.tariffInfo.animate().scaleX(0f).scaleY(0f).alpha(0f).setDuration(300).start()

        view.binding.innerCircle.animate().cancel()
        view.binding.innerCircle.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(300).start()
    }

    private fun showTariffInfo(view: MapMarkerView) {
        // Returns early when show has run before this delayed call arrives.
        if (view.visible)
            return

        view.binding.tariffInfo.setText(view.tariffInfo)

        // animate text
        view.binding.tariffInfo.animate().cancel()
        view.binding.tariffInfo.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(300).start()

        // animate circle
        view.binding.innerCircle.animate().cancel()
        // With text present, the circle grows to the integer icon-to-circle width ratio (48/16 =
        // 3) while fading out over 600 ms.
        if (view.binding.tariffInfo.text?.isNotEmpty() == true) {
            val scale = view.binding.markerIcon.layoutParams.width / view.binding.innerCircle.layoutParams.width
            view.binding.innerCircle.animate().scaleX(scale.toFloat()).scaleY(scale.toFloat()).alpha(0f).setDuration(600).start()
        } else {
            view.binding.innerCircle.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(300).start()
        }
    }

    private fun resumeAfterHide(view: MapMarkerView) {
        if (!view.visible)
            return

        // Lifts the pin and then bobs it; both steps recheck visible because a cancelled slide
        // also calls its end callback.
        view.slideUp { startMovingIfVisible(view) }
    }

    private fun startMovingIfVisible(view: MapMarkerView) {
        if (!view.visible)
            return

        view.startMoving()
    }

    /**
     * Any failure, such as createBitmap rejecting a non-positive diameter, returns null.
     */
    private fun createCircleBitmap(diameter: Int, color: Int) = runCatching {
        val radius = diameter/2f
        val bitmap = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888)

        val canvas = Canvas(bitmap)
        val paint = Paint()
        paint.isAntiAlias = true
        paint.isDither = true
        paint.isFilterBitmap = true

        paint.style = Paint.Style.FILL
        paint.color = Color.TRANSPARENT
        canvas.drawPaint(paint)
        canvas.drawBitmap(bitmap, 0f, 0f, paint)
        paint.color = color
        // The centre and radius are both half the diameter, so the circle touches all four edges
        // and the corners stay transparent.
        canvas.drawCircle(radius, radius, radius, paint)

        bitmap
    }.getOrNull()
}
