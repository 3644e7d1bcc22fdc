/*
 * Builds a card whose only child is a LinearLayout holding a set number of FrameLayout sections,
 * each with weight 100 and optional inflated dividers between them; all of this is read from
 * styled attributes while the card is being constructed. Subclasses reach the sections through the
 * protected list and show or hide them with setSectionVisible. That method either flips visibility
 * at once or animates the section's layout weight toward 100 or 0 while fading its alpha. Running
 * hide animators are kept per section so a later show can cancel them. Every finished change calls
 * updateDividers so each divider follows the section before it.
 */
package com.priravik.priravik.ui.widgets

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.LayoutRes
import androidx.cardview.widget.CardView
import app.common.isVisible
import app.common.makeVisible
import app.common.setGone
import app.ui2.EmptyAnimatorListener
import com.priravik.priravik.extensions.parse
import com.priravik.base.R

@Suppress("LeakingThis")
abstract class SectionCardView(context: Context, attrs: AttributeSet?) : CardView(context, attrs) {


    /**
     * Comes from attributes and defaults to 1; zero or a negative count makes repeat build no
     * sections, leaving an empty container.
     */
    private var sectionCount: Int = 0
    /**
     * Stays 0 when the attribute is missing; inflating id 0 throws, and the init block then adds
     * no divider.
     */
    @LayoutRes private var dividerRes: Int = 0
    private var wrapContent: Boolean = false
    private var horizontalPadding: Float = 0f
    private var orientation: SectionCardView.Orientation = SectionCardView.Orientation.HORIZONTAL

    protected val sections = mutableListOf<View>()
    /**
     * Only hide animators are stored, keyed by section, so a show can find and cancel a hide that
     * is still shrinking the same section.
     */
    private val hideAnimators = mutableMapOf<View, ValueAnimator>()

    /**
     * Kept apart from View's own enabled state and written only by setEnabled, for
     * dispatchTouchEvent to read.
     */
    private var enabled: Boolean = true
    private var container: LinearLayout? = null

    private enum class Orientation { HORIZONTAL, VERTICAL }

    init {
        readAttributes(context, attrs)

        container = LinearLayout(context).apply {
            orientation = when (this@SectionCardView.orientation) {
                SectionCardView.Orientation.HORIZONTAL -> LinearLayout.HORIZONTAL
                SectionCardView.Orientation.VERTICAL   -> LinearLayout.VERTICAL
            }
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }

        // Each section gets weight 100, the same value the show animation returns to; its size
        // along the orientation is 0 unless wrapContent is set, so weight alone shares the space.
        repeat(sectionCount) { index ->
            val section = FrameLayout(context)
            section.setPadding(horizontalPadding.toInt(), 0, horizontalPadding.toInt(), 0)
            when (this@SectionCardView.orientation) {
                SectionCardView.Orientation.HORIZONTAL -> section.layoutParams = LinearLayout.LayoutParams(
                    if(wrapContent) ViewGroup.LayoutParams.WRAP_CONTENT else 0,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    100f
                )
                SectionCardView.Orientation.VERTICAL   -> section.layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    if(wrapContent) ViewGroup.LayoutParams.WRAP_CONTENT else 0,
                    100f
                )
            }
            sections.add(section)

            container?.addView(section)

            // A divider goes between sections, not after the last one
            if (index + 1 < sectionCount) {
                // With attachToRoot false the card only supplies layout params; any inflation
                // failure just means these two sections sit side by side.
                val divider = runCatching {
                    LayoutInflater.from(context).inflate(dividerRes, this, false)
                }.getOrNull()
                if (divider != null) {
                    container?.addView(divider)
                }
            }
        }
        addView(container)
    }

    private fun readAttributes(context: Context, set: AttributeSet?) {
        // Unknown orientation values fall back to horizontal.
        context.theme.obtainStyledAttributes(set, R.styleable.SectionAccentButton, 0, 0).parse {
            sectionCount = getInt(R.styleable.SectionAccentButton_sectionCount, 1)
            orientation = when (getInt(R.styleable.SectionAccentButton_sectionOrientation, 0)) {
                0 -> SectionCardView.Orientation.HORIZONTAL
                1 -> SectionCardView.Orientation.VERTICAL
                else -> SectionCardView.Orientation.HORIZONTAL
            }
            dividerRes = getResourceId(R.styleable.SectionAccentButton_sectionDivider, 0)
            wrapContent = getBoolean(R.styleable.SectionAccentButton_sectionWrapContent, false)
            horizontalPadding = getDimension(R.styleable.SectionAccentButton_sectionHorizontalPadding, 0f)
        }
    }

    /**
     * Copies the animated weight into the section and sets alpha to the animated fraction, so a
     * show from weight 0 fades in from transparent; makeVisible runs on every frame, so a gone
     * section appears on the first one.
     */
    private fun updateShowAnimation(valueAnimator: ValueAnimator, view: View?, animator: ValueAnimator) {
        try {
            val value = animator.animatedValue as? Float
            if (value != null) {
                (view?.layoutParams as? LinearLayout.LayoutParams)?.weight = value
                view?.alpha = animator.animatedFraction
                view?.requestLayout()
                view.makeVisible()
            }
        } catch (ignored: Throwable) {
        }
    }

    /**
     * Mirrors the show update with alpha falling from 1 to 0; the section stays visible until
     * HideAnimationListener sets it gone.
     */
    private fun updateHideAnimation(valueAnimator: ValueAnimator, view: View?, animator: ValueAnimator) {
        try {
            val value = animator.animatedValue as? Float
            if (value != null) {
                (view?.layoutParams as? LinearLayout.LayoutParams)?.weight = value
                view?.alpha = 1f - animator.animatedFraction
                view?.requestLayout()
            }
        } catch (ignored: Throwable) {
        }
    }

    /**
     * Sets the section gone, then restores alpha to 1 so a later show without animation is not
     * left transparent; both onAnimationEnd overloads do the same work.
     */
    class HideAnimationListener(private val view: View?, private val section: SectionCardView) : EmptyAnimatorListener() {
        override fun onAnimationEnd(animation: Animator) {
            view.setGone()
            view?.alpha = 1f
            section.updateDividers()
        }

        override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
            view.setGone()
            view?.alpha = 1f
            section.updateDividers()
        }
    }

    /**
     * Only resets alpha and dividers, because the section was already made visible during the
     * update frames.
     */
    class ShowAnimationListener(private val view: View?, private val section: SectionCardView) : EmptyAnimatorListener() {
        override fun onAnimationEnd(animation: Animator) {
            view?.alpha = 1f
            section.updateDividers()
        }

        override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
            view?.alpha = 1f
            section.updateDividers()
        }
    }

    // While disabled, touches are consumed here and never reach the children
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return if (!enabled) true else super.dispatchTouchEvent(ev)
    }

    // The child right after each section, unless it is another section, is its divider; it
    // follows the section's visibility
    protected fun updateDividers() {
        // With sections A and B and one divider d, the children are A, d, B: the child after A is
        // d and follows A, while the child after B is out of range, so getChildAt gives null.
        // Without dividers, the child after A is B, which is skipped as a section.
        for (i in sections.indices) {
            val currentSection = sections[i]
            val visible = currentSection.isVisible()

            (container?.let { it.indexOfChild(currentSection) + 1 })?.let { divider ->
                try {
                    container?.getChildAt(divider)?.takeIf { it !in sections }?.let {
                        if (visible)
                            it.makeVisible()
                        else
                            it.setGone()
                    }
                } catch (t: Throwable) {
                }
            }
        }
    }

    protected fun setSectionVisible(index: Int, visible: Boolean, animate: Boolean) {
        try {
            val currentSection = sections.getOrNull(index)

            if (animate) {
                // A show also runs while a hide is still in progress, because the section stays
                // visible until that hide ends.
                if (visible && (!currentSection.isVisible() || currentSection?.let { hideAnimators[it] }?.isRunning == true)) {
                    // Listeners are removed before cancel, so the cancelled hide's end callback
                    // cannot set the section gone.
                    currentSection?.let { hideAnimators.remove(it) }?.let { it.removeAllListeners(); it.cancel() }
                    // Starts from the current weight, so a hide stopped at 40 shows again as 40 →
                    // 100 instead of jumping.
                    val current = (currentSection?.layoutParams as? LinearLayout.LayoutParams)?.weight ?: 0f
                    ValueAnimator.ofFloat(current, 100f).let { fromZeroAnimator ->
                        fromZeroAnimator.duration = 200L
                        fromZeroAnimator.addUpdateListener { updateShowAnimation(fromZeroAnimator, currentSection, it) }
                        fromZeroAnimator.addListener(ShowAnimationListener(currentSection, this))
                        fromZeroAnimator.start()
                    }
                } else if (!visible && currentSection.isVisible()) {
                    // A section already shrinking is still visible, so a second hide starts
                    // another animator from its current weight and replaces the stored one.
                    val current = (currentSection?.layoutParams as? LinearLayout.LayoutParams)?.weight ?: 0f
                    ValueAnimator.ofFloat(current, 0f).let { toZeroAnimator ->
                        toZeroAnimator.duration = 200L
                        toZeroAnimator.addUpdateListener { updateHideAnimation(toZeroAnimator, currentSection, it) }
                        toZeroAnimator.addListener(HideAnimationListener(currentSection, this))
                        currentSection?.let { hideAnimators[it] = toZeroAnimator }
                        toZeroAnimator.start()
                    }
                }
            } else {
                // Without animation only visibility changes; the weight keeps whatever value it
                // has.
                if (visible && !currentSection.isVisible()) {
                    currentSection.makeVisible()
                    updateDividers()
                } else if (!visible && currentSection.isVisible()) {
                    currentSection.setGone()
                    updateDividers()
                }
            }

        } catch (ignored: Throwable) {
        }
    }

    /**
     * Also stores the flag that makes dispatchTouchEvent consume every touch while disabled.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        this.enabled = enabled
    }
}
