/*
 * Chip that, when a typeface is set and the text is non-empty, wraps the text in a span carrying
 * the chip's current typeface. If no typeface is set, the text is empty, or building the span
 * throws, the text is set unchanged.
 */
package com.priravik.priravik.ui.widgets

import android.content.Context
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.widget.TextView
import com.google.android.material.chip.Chip
import com.priravik.priravik.utils.typeface.XCustomTypefaceSpan

class TypefacedChip @JvmOverloads constructor(
  context: Context,
  attributeSet: AttributeSet? = null,
  defStyleAttrs: Int = 0
) : Chip(context, attributeSet, defStyleAttrs) {

  override fun setText(text: CharSequence?, type: TextView.BufferType?) {
    if (typeface == null || text.isNullOrEmpty()) {
      super.setText(text, type)
    } else {
      runCatching {
        val spannableString = SpannableStringBuilder(text)

        val typefaceSpan = XCustomTypefaceSpan("sans-serif", typeface)
        // The span covers the whole text, from 0 to its length, with no span flags.
        spannableString.setSpan(typefaceSpan, 0, text.length, 0)

        super.setText(spannableString, type)
      }.onFailure {
        super.setText(text, type)
      }
    }
  }
}
