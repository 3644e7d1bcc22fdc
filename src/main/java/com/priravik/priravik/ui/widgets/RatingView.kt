/*
 * Horizontal row of identical tinted images used as a rating picker. The item count, image, size,
 * spacing and both tints come from XML attributes, and rebuildItems creates one image per item.
 * applyRating tints the first N images with the active color. A tap on item i animates it, sets
 * the rating to i and notifies the listener, while setRating changes the rating without notifying.
 */
package com.priravik.priravik.ui.widgets

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.HapticFeedbackConstants
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatImageView
import com.priravik.base.R
import com.priravik.priravik.extensions.parse

open class RatingView(context: Context, attributeSet: AttributeSet?) : LinearLayout(context, attributeSet) {
    /**
     * Items are numbered from 1, so tapping the first image gives rating 1, and rating 0 means no
     * image is active.
     */
    private val firstIndex = 1

    private var imageRes = 0
    private var itemsCount = 0
    private var selectedCount = 0
    private var imageSize = 0f
    private var spacing = 0f

    @ColorInt
    private var activeColor: Int = 0

    @ColorInt
    private var inactiveColor: Int = 0

    private var rating: Int = 0

    interface OnRatingChangedListener {
        fun onRatingChanged(value: Int)
    }

    private var callbacks: OnRatingChangedListener? = null

    init {
        // Must come first because rebuildItems and applyRating use the fields it sets.
        readAttributes(context, attributeSet)
        orientation = HORIZONTAL
        rebuildItems(itemsCount)
        applyRating(selectedCount)
    }

    private fun readAttributes(context: Context, attributeSet: AttributeSet?) {
        context.theme.obtainStyledAttributes(attributeSet, R.styleable.RatingView, 0, 0).parse {
            itemsCount = getInteger(R.styleable.RatingView_itemsCount, 0)
            selectedCount = getInteger(R.styleable.RatingView_itemsSelected, 0)
            imageRes = getResourceId(R.styleable.RatingView_imageSrc, 0)
            imageSize = getDimension(R.styleable.RatingView_imageSize, 0f)
            inactiveColor = getColor(R.styleable.RatingView_imageInactiveColor, Color.BLACK)
            activeColor = getColor(R.styleable.RatingView_imageActiveColor, Color.BLACK)
            spacing = getDimension(R.styleable.RatingView_imageSpacing, 0f)
        }
    }

    private fun rebuildItems(itemsCount: Int) {
        removeAllViews()
        for (i in firstIndex..itemsCount) {
            val onClickListener = OnClickListener {
                // setEnabled forwards the state to each image, so a disabled view ignores taps
                // here.
                if (!it.isEnabled) return@OnClickListener
                it.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING)
                // Clicks and focus stay off until the shrink animation ends, so repeated taps
                // cannot restart the bounce midway; the rating itself is still applied right away
                // below.
                it.isClickable = false
                it.isFocusable = false
                it.animate().cancel()
                // Grows to 1.4x over 250 ms, then the end action shrinks it back to 1x over 150 ms
                // and restores clickability.
                it.animate()
                    .scaleX(1.4f)
                    .scaleY(1.4f)
                    .setDuration(250)
                    .setInterpolator(DecelerateInterpolator())
                    .withEndAction {
                        it.animate()
                            .scaleX(1.0f)
                            .scaleY(1.0f)
                            .setDuration(150)
                            .setInterpolator(AccelerateDecelerateInterpolator())
                            .withEndAction { it.isClickable = true; it.isFocusable = true }
                            .start()
                    }
                    .start()

                applyRating(i)
                callbacks?.onRatingChanged(i)
            }

            val imageView = AppCompatImageView(context).apply {
                isHapticFeedbackEnabled = true
                isClickable = true
                isFocusable = true
                setOnClickListener(onClickListener)
                layoutParams = ViewGroup.MarginLayoutParams(imageSize.toInt(), imageSize.toInt()).apply {
                    // Every item but the last gets the spacing as its end margin, so n items get
                    // n−1 gaps.
                    setMargins(0, 0, when {
                        i != itemsCount -> spacing.toInt()
                        else -> 0
                    }, 0)
                }
                setImageResource(imageRes)
                // Rebuilt items start inactive. Init follows with applyRating, but setItemsCount
                // does not, so all items stay inactive until setRating is called, while getRating
                // keeps the old value.
                setColorFilter(inactiveColor)
            }
            addView(imageView)
        }
    }

    /**
     * Child positions are zero-based while ratings start at 1: a rating of 3 out of 5 tints
     * children 0, 1 and 2 active and children 3 and 4 inactive. The safe cast skips any index with
     * no image child.
     */
    private fun applyRating(rating: Int) {
        this.rating = rating
        for(i in 0..childCount) {
            (getChildAt(i) as? AppCompatImageView)?.setColorFilter(when(i) {
                in 0 until rating -> activeColor
                else -> inactiveColor
            })
        }
    }

    fun getRating(): Int {
        return rating
    }

    fun setCallbacks(callbacks: OnRatingChangedListener?) {
        this.callbacks = callbacks
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        for(i in 0..childCount) {
            (getChildAt(i) as? AppCompatImageView)?.isEnabled = enabled
        }
    }

    fun setItemsCount(itemsCount: Int) {
        rebuildItems(itemsCount)
    }

    /**
     * Changes only the tint and the stored rating; the listener is not called.
     */
    fun setRating(rating: Int) {
        applyRating(rating)
    }
}
