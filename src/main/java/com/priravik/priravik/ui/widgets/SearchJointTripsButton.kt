/*
 * A FrameLayout that inflates an icon, a badge container and a loader, and `updateTripsCount`
 * decides which of them is visible. A count above one shows a badge with that number. Otherwise
 * the icon or the loader is shown, depending on `isLoading`. A click on the icon is passed on to
 * the card view, so the listener given to `setButtonClickListener` handles both. Once the icon's
 * parent has been laid out, a touch delegate on the parent widens the icon's touch area.
 */
package com.priravik.priravik.ui.widgets

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.TouchDelegate
import android.view.View
import android.widget.FrameLayout
import app.common.isVisible
import app.common.setVisibilityByState
import app.ui.binding.SearchJointTripsButtonBinding
import app.ui2.AppUtils
import app.ui2.dpToPx
import com.priravik.base.R

/**
 * Компонент кнопки иконки с возможностью показа бейджа - инкапсуляция виджета для входа в экран
 * совместных поездок.
 */
class SearchJointTripsButton @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttrs: Int = 0
) : FrameLayout(context, attributeSet, defStyleAttrs) {

    private val binding: SearchJointTripsButtonBinding = SearchJointTripsButtonBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    /**
     * Holds the last count passed to `updateTripsCount`; callers can read it, but only that method
     * sets it.
     */
    var tripsCount: Int = 0
        private set

    init {
        binding.ivEndIcon.setOnClickListener { forwardClick() }
        // область нажатия иконки расширяется, когда родитель уже размечен
        (binding.ivEndIcon.parent as? View)?.apply {
            // `post` waits until after layout, so `getHitRect` returns real bounds; called
            // earlier, the rect would be zero-sized.
            post { expandTouchArea(this) }
        }
    }

    /**
     * Returns whether the loader is visible.
     */
    fun isTripsLabelVisible(): Boolean {
        return binding.endLoader.isVisible()
    }

    fun updateTripsCount(count: Int, isLoading: Boolean) {
        tripsCount = count
        // Counts of 0 or 1 never show a badge. For example, count 3 shows a badge reading "3" and
        // hides both the icon and the loader, whatever `isLoading` is.
        if (count > 1) {
            AppUtils.showBadge(
                context,
                R.drawable.badge_active_bg,
                binding.endBadgeContainer,
                count.toString(),
                CenteringParamsMapper
            )
            binding.ivEndIcon.setVisibilityByState(false)
            binding.endBadgeContainer.setVisibilityByState(true)
            binding.endLoader.setVisibilityByState(false)
        } else {
            binding.ivEndIcon.setVisibilityByState(!isLoading)
            binding.endBadgeContainer.setVisibilityByState(false)
            binding.endLoader.setVisibilityByState(isLoading)
        }
    }

    fun setButtonClickListener(listener: OnClickListener?) {
        // Replaces any earlier listener; with a null listener the card still accepts clicks but
        // nothing runs.
        binding.cardView.setOnClickListener { forwardClick(listener, it) }
    }

    private fun forwardClick() {
        // `performClick` runs the card's listener, so the icon and the card share one handler.
        binding.cardView.performClick()
    }

    private fun forwardClick(listener: OnClickListener?, triggerView: View) {
        listener?.onClick(triggerView)
    }

    private fun expandTouchArea(root: View) {
        // `runCatching` swallows any failure, and the icon then keeps its normal touch area.
        runCatching {
            val rect = Rect()
            // Adds 16 dp on every side; for example, a 24 dp icon gets a 56 dp square target.
            val extraWidth = binding.ivEndIcon.context.dpToPx(16)
            binding.ivEndIcon.getHitRect(rect)
            rect.run {
                top -= extraWidth
                left -= extraWidth
                right += extraWidth
                bottom += extraWidth
            }
            // Replaces any touch delegate the parent already had; touches still have to land
            // inside the parent's own bounds to reach it.
            root.touchDelegate = TouchDelegate(rect, binding.ivEndIcon)
        }
    }
}
