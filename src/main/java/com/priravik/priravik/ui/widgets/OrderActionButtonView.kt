/*
 * Builds an order action button from an inflated binding: an optional icon, a text label and a
 * count badge inside a clickable inner layout. Styled attributes feed the same public setters that
 * callers use later, so attributes and code follow the same path. Both click registration and
 * programmatic clicks are passed to the inner constraint layout, which is the part that actually
 * handles the click. The badge is shown or hidden according to the count, using shared animation
 * helpers.
 */
package com.priravik.priravik.ui.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import app.common.getDrawableFromStyle
import app.common.makeVisible
import app.common.setGone
import app.ui.binding.OrderActionButtonBinding
import app.ui2.AppUtils
import com.priravik.base.R

@SuppressLint("Recycle")
class OrderActionButtonView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttrs: Int = 0
) : FrameLayout(context, attributeSet, defStyleAttrs) {

    /**
     * Inflated and attached to this frame when the field is initialised, which happens before
     * init, so the setters called in init can use the binding.
     */
    private val binding = OrderActionButtonBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    init {
        if (attributeSet != null) {
            // Attributes are read only when an attribute set exists; views created from code keep
            // the inflated layout's defaults until setters are called.
            val typedArray = context.obtainStyledAttributes(
                attributeSet,
                R.styleable.OrderActionButtonView,
                defStyleAttrs,
                0
            )
            setIcon(typedArray.getDrawableFromStyle(context, R.styleable.OrderActionButtonView_oab_iconSrc))
            // Tint defaults to 0 and count to 0 when unset, so a plain attribute-less icon still
            // gets setColorFilter(0) and the badge starts hidden.
            setIconTint(typedArray.getColor(R.styleable.OrderActionButtonView_oab_iconTint, 0))
            setText(typedArray.getString(R.styleable.OrderActionButtonView_oab_buttonText))
            setCount(typedArray.getInteger(R.styleable.OrderActionButtonView_oab_buttonCount, 0))

            typedArray.recycle()
        }
    }

    /**
     * Returns whatever the inner layout reports, which depends on the listener registered there
     * via setOnClickListener.
     */
    override fun callOnClick(): Boolean {
        return binding.constraintLayout.callOnClick()
    }

    fun setCount(count: Int) {
        // Zero and negative counts both hide the badge; for example, -1 and 0 act the same.
        if (count <= 0) {
            AppUtils.hideBadgeAnimated(binding.badgeContainer)
            binding.badgeContainer.setGone()
        } else {
            // The count becomes the badge text, so 3 shows "3"; the lambda gives back centred
            // LinearLayout params of the same width and height with all margins zero, or null when
            // given null.
            AppUtils.showBadge(context, R.drawable.badge_active_bg, binding.badgeContainer, "$count") {
                it?.let {
                    LinearLayout.LayoutParams(it.width, it.height)
                        .apply {
                            this.gravity = Gravity.CENTER
                            leftMargin = 0
                            topMargin = 0
                            rightMargin = 0
                            bottomMargin = 0
                        }
                }
            }
            binding.badgeContainer.makeVisible()
            // The relayout is posted to run after the badge becomes visible, and any exception
            // from it is ignored.
            binding.badgeContainer.post {
                runCatching { binding.badgeContainer.requestLayout() }
            }
        }
    }

    fun setIcon(icon: Drawable?) {
        // A null drawable hides the icon instead of leaving an empty image, so the text can take
        // the space.
        if (icon == null) {
            binding.icon.setGone()
        } else {
            binding.icon.setImageDrawable(icon)
            binding.icon.makeVisible()
        }
    }

    fun setIconResource(@DrawableRes iconRes: Int) {
        // Always makes the icon visible, even if it was hidden earlier by setIcon(null).
        binding.icon.setImageResource(iconRes)
        binding.icon.makeVisible()
    }

    fun setIconTint(color: Int) {
        binding.icon.setColorFilter(color)
    }

    override fun setOnClickListener(l: OnClickListener?) {
        // The listener sees the inner layout as the clicked view, not this frame.
        binding.constraintLayout.setOnClickListener(l)
    }

    fun setText(text: CharSequence?) {
        binding.text.text = text
    }

}
