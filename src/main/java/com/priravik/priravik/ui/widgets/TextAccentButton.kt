/*
 * Adds one inflated button to each of the inherited sections, labels the first two, and routes
 * their clicks to a listener by section index. Attributes are read first in init because the
 * button layout, texts and colors feed the inflation loop. Every button gets the same generated
 * id, which is unique within its section, so later lookups search one section at a time by that id
 * or by android.R.id.text1. The public setters wrap their work in runCatching, so bad indexes or
 * missing views do nothing.
 */
package com.priravik.priravik.ui.widgets

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import com.priravik.base.R
import app.dialog.DialogInfo
import com.priravik.priravik.extensions.parse
import app.tariffs.widget.DebouncedClickListener
import app.common.TextViewBinder.setTextOrClear

open class TextAccentButton(context: Context, attrs: AttributeSet?) : SectionCardView(context, attrs) {

  /**
   * Is 0 when the attribute is missing; inflating 0 then throws, and runCatching leaves those
   * sections without a button.
   */
  @LayoutRes
  private var buttonLayout: Int = 0
  private var textFirst: String? = null
  @ColorInt
  private var textColorFirst: Int? = null
  private var textSecond: String? = null
  @ColorInt
  private var textColorSecond: Int? = null
  private var callbacks: SectionClickListener? = null

  @IdRes
  private var buttonId: Int? = null

  /**
   * The fields above are already initialized when this block runs, so the values from
   * readAttributes are not overwritten.
   */
  init {
    readAttributes(context, attrs)

    // One id is shared by all buttons; it only needs to be unique inside a section, since
    // clickSection searches each section separately.
    buttonId = ViewCompat.generateViewId()
    sections.forEachIndexed { index, section ->
      val button = runCatching {
        LayoutInflater.from(context).inflate(buttonLayout, this, false)
      }.getOrNull()

      button?.let {
        buttonId?.let { id -> button.id = id }
        // The listener captures index, so each button reports its own section's position; clicks
        // pass through DebouncedClickListener built with 1000 ms.
        button.setOnClickListener(object : DebouncedClickListener(1000L) {
          override fun onThrottledClick(v: View?) {
            callbacks?.onSectionClick(index)
          }
        })

        val textView = button.findViewById<TextView>(android.R.id.text1)
        textView?.let {
          // The label takes neither focus nor clicks, so touches on it reach the button.
          it.isFocusable = false
          it.isClickable = false

          // Only the first two sections have texts and colors; any further section gets an empty
          // label.
          when(index) {
            0 -> {
              it.text = textFirst
              textColorFirst?.let { color -> it.setTextColor(color) }
            }
            1 -> {
              it.text = textSecond
              textColorSecond?.let { color -> it.setTextColor(color) }
            }
            else -> it.text = null
          }
          it.typeface = ResourcesCompat.getFont(it.context, R.font.medium)
        }

        (section as? ViewGroup)?.let { parent ->
          parent.addView(button)
        }
      }
    }
  }

  private fun readAttributes(context: Context, attrs: AttributeSet?) {
    context.theme.obtainStyledAttributes(attrs, R.styleable.TextAccentButton, 0, 0).parse {
      buttonLayout = getResourceId(R.styleable.TextAccentButton_buttonLayout, 0)
      textFirst = getString(R.styleable.TextAccentButton_buttonTextFirst)
      // Colors default to black, so the color fields are never null after this.
      textColorFirst = getColor(R.styleable.TextAccentButton_buttonTextColorFirst, Color.BLACK)
      textSecond = getString(R.styleable.TextAccentButton_buttonTextSecond)
      textColorSecond = getColor(R.styleable.TextAccentButton_buttonTextColorSecond, Color.BLACK)
    }
  }

  fun setCallbacks(callbacks: SectionClickListener?) {
    this.callbacks = callbacks
  }

  /**
   * performClick goes through the debounced listener, so it calls onSectionClick as a tap would;
   * an unknown index or a section without a button does nothing.
   */
  open fun clickSection(index: Int) {
    runCatching {
      val button = buttonId?.let {
        sections.getOrNull(index)?.findViewById<View>(it)
      }

      button?.performClick()
    }
  }

  /**
   * Looks up android.R.id.text1 inside the section, so it only works with button layouts that use
   * that id.
   */
  fun setSectionText(index: Int, text: CharSequence?) {
    runCatching {
      sections.getOrNull(index)?.findViewById<TextView>(android.R.id.text1)?.let {
        it.text = text
      }
    }
  }

  fun setSectionTextStyle(index: Int, style: DialogInfo?) {
    runCatching {
      sections.getOrNull(index)?.findViewById<TextView>(android.R.id.text1)?.let {
        it.setTextOrClear(style)
      }
    }
  }

  fun setSectionActive(index: Int, isActive: Boolean) {
    setSectionVisible(index, isActive, false)
  }

  interface SectionClickListener {
    fun onSectionClick(index: Int)
  }
}
