/*
 * Builds a two-label toggle: a text on each side of a switch, inflated from a layout and added to
 * this frame. Styled attributes are first read into nullable fields, and inflation then applies
 * them to the labels and the switch. Checked means the right label is active. Every state change
 * restyles both labels and notifies a listener with the inverse flag. After the first layout pass,
 * the switch drawables are resized once to fill their container.
 */
package com.priravik.priravik.ui.widgets

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.CompoundButton
import android.widget.FrameLayout
import androidx.core.content.res.ResourcesCompat
import app.ui.binding.SwitchTextBinding
import com.priravik.base.R
import app.ui2.dpToPx
import com.priravik.priravik.extensions.parse
import kotlin.math.roundToInt

class SwitchView @JvmOverloads constructor(
  context: Context,
  attributeSet: AttributeSet? = null,
  defStyleAttrs: Int = 0
) : FrameLayout(context, attributeSet, defStyleAttrs) {


  /**
   * Assigned once by inflateLayout during construction; all public methods reach the views through
   * it.
   */
  private lateinit var binding: SwitchTextBinding
  private var leftActive: Boolean? = null
  private var leftText: String? = null
  /**
   * Pixel sizes rounded from the attribute dimensions; after readAttributes they are never null,
   * falling back to 16dp converted with dpToPx.
   */
  private var leftTextSize: Int? = null
  private var rightActive: Boolean? = null
  private var rightText: String? = null
  private var rightTextSize: Int? = null

  /**
   * After readAttributes these hold the attribute color or black, never null.
   */
  private var activeTextColor: Int? = null
  private var inactiveTextColor: Int? = null
  private var thumbColor: Int? = null
  private var trackColor: Int? = null

  private var stateChangeListener: StateChangeListener? = null

  /**
   * The fields above are set to null before this block, since Kotlin runs initializers in
   * declaration order. Attributes must be read before inflation because inflateLayout copies the
   * fields into the views.
   */
  init {
    readAttributes(context, attributeSet, defStyleAttrs)
    inflateLayout(context)
  }

  /**
   * Checked selects the right label, which gets the active color and medium font while the left
   * gets the inactive color and regular font; unchecked mirrors this. Fonts are looked up again on
   * every call.
   */
  private fun updateTypefaces(isChecked: Boolean) {
    if (isChecked) {
      // true
      activeTextColor?.let {
        binding.tvRight.setTextColor(it)
      }
      inactiveTextColor?.let {
        binding.tvLeft.setTextColor(it)
      }

      binding.tvRight.typeface = ResourcesCompat.getFont(binding.tvRight.context, R.font.medium)
      binding.tvLeft.typeface = ResourcesCompat.getFont(binding.tvLeft.context, R.font.regular)
    } else {
      // false
      activeTextColor?.let {
        binding.tvLeft.setTextColor(it)
      }
      inactiveTextColor?.let {
        binding.tvRight.setTextColor(it)
      }

      binding.tvLeft.typeface = ResourcesCompat.getFont(binding.tvLeft.context, R.font.medium)
      binding.tvRight.typeface = ResourcesCompat.getFont(binding.tvRight.context, R.font.regular)
    }
  }

  private fun inflateLayout(context: Context) {
    // No root is passed, so layout params from the XML root are not applied; the view becomes a
    // child only through addView at the end.
    val view = inflate(context, R.layout.view_switch, null)

    binding = SwitchTextBinding.bind(view)

    binding.tvLeft.apply {
      text = leftText
      leftTextSize?.let {
        // getDimension already returned pixels, so the unit must be PX to avoid scaling a second
        // time.
        setTextSize(
          TypedValue.COMPLEX_UNIT_PX,
          it.toFloat()
        )
      }
    }

    binding.tvRight.apply {
      text = rightText
      rightTextSize?.let {
        setTextSize(
          TypedValue.COMPLEX_UNIT_PX,
          it.toFloat()
        )
      }
    }

    binding.sSwitch.apply {
      thumbColor?.let {
        thumbTintList = ColorStateList.valueOf(it)
      }
      trackColor?.let {
        trackTintList = ColorStateList.valueOf(it)
      }
      // The initial state comes only from rightActive. The listener is attached after this
      // assignment, so nobody is notified, and updateTypefaces is called by hand instead.
      isChecked = rightActive ?: false
      updateTypefaces(isChecked)
      setOnCheckedChangeListener { buttonView, isChecked ->
        this@SwitchView.onCheckedChanged(buttonView, isChecked)
      }
    }

    // Resizing needs the container's measured size, which exists only after layout. The listener
    // removes itself, so the switch is resized once and not on every later layout.
    addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
      override fun onLayoutChange(
        view: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
      ) {
        removeOnLayoutChangeListener(this)
        // Example: a 300 px wide, 48 px high container with llSwitchText paddings of 16 px on each
        // side gives a 268 px track and a 134 px thumb, both 48 px high.
        resizeSwitch(binding.switchContainer.measuredWidth, binding.switchContainer.measuredHeight)
      }
    })

    addView(view)
  }

  /**
   * Reports !isChecked, so the listener gets true when the left label is active.
   */
  private fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
    updateTypefaces(isChecked)
    stateChangeListener?.onStateChanged(!isChecked)
  }

  private fun readAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
    // Merges the XML attributes with the default style taken from the theme attribute
    // defStyleAttr.
    val styleAttrs = context.theme.obtainStyledAttributes(attrs, R.styleable.SwitchView, defStyleAttr, 0)

    styleAttrs.parse {
      leftActive = getBoolean(
        R.styleable.SwitchView_leftActive,
        false
      )
      leftText = getString(R.styleable.SwitchView_leftText)
      // getDimension returns pixels; the fallback is 16dp passed through dpToPx, and the result is
      // rounded to a whole pixel.
      leftTextSize = getDimension(R.styleable.SwitchView_leftTextSize, context.dpToPx(16).toFloat()).roundToInt()

      rightActive = getBoolean(
        R.styleable.SwitchView_rightActive,
        false
      )
      rightText = getString(R.styleable.SwitchView_rightText)
      rightTextSize = getDimension(R.styleable.SwitchView_rightTextSize, context.dpToPx(16).toFloat()).roundToInt()

      activeTextColor = getColor(R.styleable.SwitchView_activeTextColor, Color.BLACK)
      inactiveTextColor = getColor(R.styleable.SwitchView_inactiveTextColor, Color.BLACK)

      thumbColor = getColor(R.styleable.SwitchView_thumbColor, Color.BLACK)
      trackColor = getColor(R.styleable.SwitchView_trackColor, Color.BLACK)
    }
  }

  // Stretches the track to the given width minus the text row paddings; the thumb covers half of it
  private fun resizeSwitch(w: Int, h: Int) {
    val switch = binding.sSwitch
    val buttonParent = binding.llSwitchText
    val paddings = buttonParent.paddingStart + buttonParent.paddingEnd
    switch.switchMinWidth = w - paddings
    switch.layoutParams.width = switch.switchMinWidth
    // mutate detaches this drawable's state from other views built from the same resource, so the
    // resize affects only this switch; a thumb that is not a GradientDrawable is not resized.
    val thumb = (switch.thumbDrawable.mutate() as? GradientDrawable)
    thumb?.setSize(switch.switchMinWidth / 2, h)
    // Reassigning makes the switch read the new intrinsic sizes, and requestLayout then remeasures
    // with them.
    switch.thumbDrawable = thumb
    val track = (switch.trackDrawable.mutate() as? GradientDrawable)
    track?.setSize(switch.switchMinWidth, h)
    switch.trackDrawable = track
    switch.requestLayout()
  }

  /**
   * Setting isChecked runs onCheckedChanged, and so notifies the listener, only when the state
   * actually changes; updateTypefaces then runs again either way.
   */
  fun uncheck() {
    binding.sSwitch.isChecked = false
    updateTypefaces(false)
  }

  fun check() {
    binding.sSwitch.isChecked = true
    updateTypefaces(true)
  }

  /**
   * A parent's enabled state does not reach its children, so the inner switch is toggled
   * explicitly.
   */
  override fun setEnabled(enabled: Boolean) {
    super.setEnabled(enabled)
    binding.sSwitch.isEnabled = enabled
  }

  fun setLeftText(value: String?) {
    leftText = value
    binding.tvLeft.text = value
  }

  fun setRightText(value: String?) {
    rightText = value
    binding.tvRight.text = value
  }

  fun setStateChangeListener(listener: StateChangeListener?) {
    this.stateChangeListener = listener
  }


  /**
   * value is true when the left side is active, the inverse of the switch's checked state.
   */
  interface StateChangeListener {
    fun onStateChanged(value: Boolean)
  }

}
