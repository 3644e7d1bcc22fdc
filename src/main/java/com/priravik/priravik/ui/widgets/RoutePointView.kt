/*
 * Inflates and drives a route-point row: a card button with title, subtitle and hint, an address
 * icon that swaps with a rotating loader, two end icons, a remaining-trip line and a comment chip.
 * The constructor reads the styled attributes once, then posts work that widens the end icons'
 * touch areas after layout. Most setters that change visible text or the chip first call the
 * owner's preLayoutChangesListener, so the owner can prepare before sizes change. Title changes go
 * through scheduleTitleResize, which checks the line count after layout and sets the text to four
 * fifths of the remembered size, or back to that size.
 */
package com.priravik.priravik.ui.widgets

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.TouchDelegate
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.google.android.material.chip.Chip
import com.priravik.base.R
import app.common.getDrawableFromStyle
import app.common.isVisible
import app.common.makeVisible
import app.common.setGone
import app.common.setInvisible
import app.common.setVisibilityByState
import app.ui2.AppUtils
import app.ui2.dpToPx
import app.ui.binding.ViewRoutePointBinding

class RoutePointView @JvmOverloads constructor(
	context: Context,
	attributeSet: AttributeSet? = null,
	defStyleAttrs: Int = 0
) : FrameLayout(context, attributeSet, defStyleAttrs) {

	/**
	 * With attachToRoot set to true, the inflated children are added directly to this FrameLayout.
	 */
	private val binding = ViewRoutePointBinding.inflate(LayoutInflater.from(context), this, true)

	/**
	 * When this is false, the shrink branch in scheduleTitleResize does nothing, but a changed
	 * single-line title is still restored to titleTextSize.
	 */
	private var buttonTitleAutoSize = true
	/**
	 * This is the layout's title size in pixels, read before any resize. It is the base for both
	 * the shrink and the restore, so repeated shrinks never compound.
	 */
	private var titleTextSize: Float? = binding.buttonTitle.textSize
	/**
	 * It defaults to a no-op, so callers can invoke it without a null check.
	 */
	private var preLayoutChangesListener: () -> Unit = {}

	init {
		// With no attribute set, none of this styling runs and the views keep their layout
		// defaults.
		if (attributeSet != null) {
			context.obtainStyledAttributes(
				attributeSet,
				R.styleable.RoutePointView,
				defStyleAttrs,
				0
			).apply {
				run {
					buttonTitleAutoSize =
						getBoolean(R.styleable.RoutePointView_buttonTitleAutoSize, true)
				}
				// A missing iconSrc removes the address icon from layout entirely.
				getDrawableFromStyle(
					context,
					R.styleable.RoutePointView_iconSrc
				)?.let {
					binding.addressIcon.setImageDrawable(it)
					binding.addressIcon.makeVisible()
				} ?: run {
					binding.addressIcon.setGone()
				}
				getDrawableFromStyle(
					context,
					R.styleable.RoutePointView_iconLoaderSrc
				)?.let {
					binding.addressLoader.setImageDrawable(it)
					binding.addressLoader.makeVisible()
				} ?: run {
					binding.addressLoader.setGone()
				}
				// One tint, black by default, goes on both the icon and the loader, so swapping
				// between them keeps the colour.
				val iconTint = getColor(R.styleable.RoutePointView_iconTint, Color.BLACK)
				binding.addressIcon.setColorFilter(iconTint)
				binding.addressLoader.setColorFilter(iconTint)
				getColor(R.styleable.RoutePointView_buttonBackgroundColor, Color.WHITE).let {
					binding.pointButtonLayout.setBackgroundColor(it)
				}
				// A missing hint attribute gives null, which hides the hint. The listener called
				// inside is still the no-op at this point.
				getString(R.styleable.RoutePointView_buttonHintText).let { text ->
					setButtonHint(text)
				}
				getString(R.styleable.RoutePointView_buttonTitleText).let { text ->
					scheduleTitleResize(binding.buttonTitle.text.toString(), text ?: "")
					binding.buttonTitle.text = text
				}
				val maxLines = this.getInteger(R.styleable.RoutePointView_buttonTitleMaxLines, 1)
				binding.buttonTitle.maxLines = maxLines
				// The hasValue check keeps the layout's own title colour when the attribute is
				// absent.
				if (hasValue(R.styleable.RoutePointView_buttonTitleTextColor))
					setButtonTitleColor(getColor(R.styleable.RoutePointView_buttonTitleTextColor, Color.BLACK))
				getString(R.styleable.RoutePointView_buttonSubtitleText).let { text ->
					binding.buttonSubtitle.text = text
				}
				getDrawableFromStyle(context, R.styleable.RoutePointView_buttonEndFirstIconSrc)?.let {
					binding.ivButtonEndFirstIcon.setImageDrawable(it)
					binding.ivButtonEndFirstIcon.makeVisible()
				} ?: run {
					binding.ivButtonEndFirstIcon.setGone()
				}
				getColor(R.styleable.RoutePointView_buttonEndFirstIconTint, Color.BLACK).let {
					binding.ivButtonEndFirstIcon.setColorFilter(it)
				}
				getDrawableFromStyle(context, R.styleable.RoutePointView_buttonEndSecondIconSrc)?.let {
					binding.ivButtonEndSecondIcon.setImageDrawable(it)
					binding.ivButtonEndSecondIcon.makeVisible()
				} ?: run {
					binding.ivButtonEndSecondIcon.setGone()
				}
				getColor(R.styleable.RoutePointView_buttonEndSecondIconTint, Color.BLACK).let {
					binding.ivButtonEndSecondIcon.setColorFilter(it)
				}
				// Recycling happens only after the last read, because the TypedArray must not be
				// used afterwards.
				recycle()
			}
		}
		// The loader stays invisible, keeping its space, until setAddressLoading(true), even if
		// the attribute block made it visible.
		binding.addressLoader.setInvisible()
		binding.ivButtonEndFirstIcon.parent.let {
			if (it is View) {
				// Posting defers the work until after a layout pass, so getHitRect returns real
				// bounds rather than an empty rect.
				it.post {
					expandFirstIconTouchArea(this, it)
				}
			}
		}
		binding.ivButtonEndSecondIcon.parent.let {
			if (it is View) {
				it.post {
					expandSecondIconTouchArea(this, it)
				}
			}
		}
	}

	// Shrinks the title text when it wraps onto several lines and restores it otherwise
	private fun scheduleTitleResize(oldTitle: String, newValue: String) {
		// The post runs after the caller has assigned the new title text.
		binding.buttonTitle.post {
			// Any exception during the resize is swallowed.
			runCatching {
				// lineCount is only reliable after layout. If the view is not laid out or a layout
				// is pending, a one-shot layout listener repeats the check instead.
				if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
					// A wrapped title is set to 4*(base/5); for a base of 20px that gives 16px.
					// Float division avoids truncation.
					if (binding.buttonTitle.lineCount > 1) {
						if (buttonTitleAutoSize)
							preLayoutChangesListener()
						titleTextSize?.let {
							if (buttonTitleAutoSize)
								binding.buttonTitle.setTextSize(
									TypedValue.COMPLEX_UNIT_PX,
									4 * (it / 5)
								)
						}
					} else {
						// A single-line title is restored to the base size only if the text
						// changed. The listener fires only when the current size differs, for
						// example 16px back to 20px.
						if (oldTitle != newValue) {
							if (titleTextSize != binding.buttonTitle.textSize) {
								preLayoutChangesListener()
							}
							titleTextSize?.let {
								binding.buttonTitle.setTextSize(
									TypedValue.COMPLEX_UNIT_PX,
									it
								)
							}
						}
					}
				} else {
					this.addOnLayoutChangeListener(object : OnLayoutChangeListener {
						override fun onLayoutChange(
							view: View,
							left: Int,
							top: Int,
							right: Int,
							bottom: Int,
							oldLeft: Int,
							oldTop: Int,
							oldRight: Int,
							oldBottom: Int
						) {
							// The listener removes itself first, so it runs once per scheduled
							// resize.
							this@RoutePointView.removeOnLayoutChangeListener(this)
							if (binding.buttonTitle.lineCount > 1) {
								if (buttonTitleAutoSize)
									preLayoutChangesListener()
								titleTextSize?.let {
									if (buttonTitleAutoSize)
										binding.buttonTitle.setTextSize(
											TypedValue.COMPLEX_UNIT_PX,
											4 * (it / 5)
										)
								}
							} else {
								if (oldTitle != newValue) {
									if (titleTextSize != binding.buttonTitle.textSize) {
										preLayoutChangesListener()
									}
									titleTextSize?.let {
										binding.buttonTitle.setTextSize(
											TypedValue.COMPLEX_UNIT_PX,
											it
										)
									}
								}
							}
						}
					})
				}
			}
		}
	}

	fun setRemainingTrip(distance: Int, minute: Float) {
		// A distance of zero or a time under 0.01 minutes hides the line. A negative distance is
		// still shown.
		if (distance == 0 || minute < 0.01f) {
			binding.tvRemainingTrip.visibility = View.GONE
			return
		}
		binding.tvRemainingTrip.visibility = View.VISIBLE
		// The format string receives the Int distance, then the Float minutes.
		binding.tvRemainingTrip.text = context.getString(R.string.RemainingRouteInfo, distance, minute)
	}

	fun setAddressLoading(isLoading: Boolean) {
		if (isLoading) {
			binding.addressIcon.setInvisible()
			// The animation restarts only if the loader is not already showing, so repeated true
			// calls keep the rotation running smoothly.
			if (!binding.addressLoader.isVisible()) {
				binding.addressLoader.clearAnimation()
				val rotation = AnimationUtils.loadAnimation(context, R.anim.rotate)
				binding.addressLoader.makeVisible()
				binding.addressLoader.startAnimation(rotation)
			}
		} else {
			// Passing false shows the icon again and stops the rotation.
			binding.addressIcon.makeVisible()
			binding.addressLoader.setInvisible()
			binding.addressLoader.clearAnimation()
		}
	}

	fun setButtonEndFirstIconVisible(isVisible: Boolean) {
		binding.ivButtonEndFirstIcon.setVisibilityByState(isVisible)
	}

	fun setButtonEndSecondIconVisible(isVisible: Boolean) {
		binding.ivButtonEndSecondIcon.setVisibilityByState(isVisible)
	}

	/**
	 * Disabling the chip also hides its chip, checked and close icons.
	 */
	fun setCommentEnabled(isEnabled: Boolean) {
		binding.cComment.isEnabled = isEnabled
		binding.cComment.isChipIconVisible = isEnabled
		binding.cComment.isCheckedIconVisible = isEnabled
		binding.cComment.isCloseIconVisible = isEnabled
	}

	fun setCommentVisible(isVisible: Boolean) {
		// The listener runs before the visibility change, like the other layout-affecting setters.
		preLayoutChangesListener()
		binding.cComment.setVisibilityByState(isVisible)
	}

	fun getCommentView(): Chip {
		return binding.cComment
	}

	fun isButtonHintVisible(): Boolean {
		return binding.buttonHint.isVisible()
	}

	fun performButtonClick() {
		// This passes through the wrapper from setButtonClickListener, so it is ignored while this
		// view is disabled.
		binding.rootCard.performClick()
	}

	fun performCommentClick(): Boolean {
		// The method returns false without clicking when isVisible() reports the chip hidden.
		if (binding.cComment.isVisible()) {
			binding.cComment.performClick()
			return true
		}
		return false
	}

	fun setAddressIcon(drawable: Drawable?) {
		binding.addressIcon.setImageDrawable(drawable)
	}

	fun setAddressIconResource(iconRes: Int) {
		binding.addressIcon.setImageResource(iconRes)
	}

	fun setAddressIconTint(@ColorInt color: Int) {
		binding.addressIcon.setColorFilter(color)
		binding.addressLoader.setColorFilter(color)
	}

	fun setButtonClickListener(listener: OnClickListener?) {
		binding.rootCard.setOnClickListener {
			// The check uses this view's enabled state, not the card's.
			if (this.isEnabled)
				listener?.onClick(it)
		}
	}

	fun setButtonEndFirstIconClickListener(listener: OnClickListener?) {
		// The icon is enabled only when a listener is given, but the wrapper is installed either
		// way.
		binding.ivButtonEndFirstIcon.isEnabled = listener != null
		binding.ivButtonEndFirstIcon.setOnClickListener {
			listener?.onClick(it)
		}
	}

	fun setButtonEndFirstIconResource(@DrawableRes iconRes: Int) {
		binding.ivButtonEndFirstIcon.setImageResource(iconRes)
	}

	fun setButtonEndSecondIconClickListener(listener: OnClickListener?) {
		binding.ivButtonEndSecondIcon.isEnabled = listener != null
		binding.ivButtonEndSecondIcon.setOnClickListener {
			listener?.onClick(it)
		}
	}

	fun setButtonEndSecondIconResource(@DrawableRes iconRes: Int) {
		binding.ivButtonEndSecondIcon.setImageResource(iconRes)
	}

	fun setButtonHint(text: CharSequence?) {
		preLayoutChangesListener()
		binding.buttonHint.text = text
		// A null or empty hint hides the hint view.
		binding.buttonHint.setVisibilityByState(!text.isNullOrEmpty())
	}

	fun setButtonSubtitle(text: CharSequence?) {
		preLayoutChangesListener()
		binding.buttonSubtitle.text = text
		binding.buttonSubtitle.setVisibilityByState(!text.isNullOrEmpty())
	}

	fun setButtonTitle(text: CharSequence?) {
		preLayoutChangesListener()
		// The old title is compared as plain strings, so span-only changes count as unchanged. A
		// null title becomes "".
		scheduleTitleResize(binding.buttonTitle.text.toString(), text?.toString() ?: "")
		binding.buttonTitle.text = text
		binding.buttonTitle.setVisibilityByState(!text.isNullOrEmpty())
	}

	fun setButtonTitleColor(@ColorInt color: Int) {
		binding.buttonTitle.setTextColor(color)
	}

	fun setPreLayoutChangesListener(listener: (() -> Unit)?) {
		// Passing null resets the listener to a no-op rather than storing null.
		preLayoutChangesListener = listener ?: {}
	}

	/**
	 * Each listener may be null, in which case its click does nothing.
	 */
	fun setCommentClickListeners(chipClickListener: OnClickListener?, closeIconClickListener: OnClickListener?) {
		binding.cComment.setOnClickListener {
			chipClickListener?.onClick(it)
		}
		binding.cComment.setOnCloseIconClickListener {
			closeIconClickListener?.onClick(it)
		}
	}

	fun setCommentText(text: CharSequence?, commentAdded: Boolean = false) {
		preLayoutChangesListener()
		binding.cComment.text = text
		// An added comment drops the close icon and uses the secondary colour with 12dp end
		// padding. Otherwise the chip shows the clear icon, the accent colour and 8dp padding.
		// Each theme colour has a fixed fallback.
		if (commentAdded) {
			binding.cComment.closeIcon = null
			binding.cComment.isCloseIconVisible = false
			binding.cComment.setTextColor(
				AppUtils.resolveThemeColor(
					binding.cComment.context,
					R.attr.SecondaryChipColor,
					ContextCompat.getColor(binding.cComment.context, R.color.BlackColorTrans54)
				)
			)
			binding.cComment.textEndPadding =
				binding.cComment.context.dpToPx(12).toFloat()
		} else {
			binding.cComment.setCloseIconResource(R.drawable.ic_clear)
			binding.cComment.isCloseIconVisible = true
			binding.cComment.setTextColor(
				AppUtils.resolveThemeColor(
					binding.cComment.context,
					R.attr.AccentChipColor,
					ContextCompat.getColor(binding.cComment.context, R.color.BlackColorTrans87)
				)
			)
			binding.cComment.textEndPadding =
				binding.cComment.context.dpToPx(8).toFloat()
		}
	}

	companion object {

		// Enlarges the icon's touch area by 16dp on each side
		private fun expandFirstIconTouchArea(view: RoutePointView, parentView: View) {
			// Failures while building the delegate are ignored, leaving the default touch area.
			runCatching {
				val parentRect = Rect()
				val dp = view.binding.ivButtonEndFirstIcon.context.dpToPx(16)
				// getHitRect gives bounds in the parent's coordinates, which is what TouchDelegate
				// expects on the parent.
				view.binding.ivButtonEndFirstIcon.getHitRect(parentRect)
				parentRect.top -= dp
				parentRect.left -= dp
				parentRect.right += dp
				parentRect.bottom += dp
				// This replaces any touchDelegate already set on the parent.
				parentView.touchDelegate = TouchDelegate(parentRect, view.binding.ivButtonEndFirstIcon)
			}
		}

		/**
		 * Widens the second end icon's touch area by 16dp (converted to pixels) on each side,
		 * using the same steps as for the first icon.
		 */
		private fun expandSecondIconTouchArea(view: RoutePointView, parentView: View) {
			runCatching {
				val parentRect = Rect()
				val dp = view.binding.ivButtonEndSecondIcon.context.dpToPx(16)
				view.binding.ivButtonEndSecondIcon.getHitRect(parentRect)
				parentRect.top -= dp
				parentRect.left -= dp
				parentRect.right += dp
				parentRect.bottom += dp
				parentView.touchDelegate = TouchDelegate(parentRect, view.binding.ivButtonEndSecondIcon)
			}
		}

	}

}
