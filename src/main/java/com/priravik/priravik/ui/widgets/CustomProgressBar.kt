/*
 * Tints a ProgressBar's indeterminate spinner with the progressColor attribute from its XML, using
 * BlendModeColorFilter on Android 10 and up and the older PorterDuff filter below; SRC_ATOP paints
 * the color only over the drawable's opaque pixels.
 */
package com.priravik.priravik.ui.widgets

import android.content.Context
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.os.Build
import android.util.AttributeSet
import android.widget.ProgressBar
import com.priravik.base.R

class CustomProgressBar(context: Context, attrs: AttributeSet?) : ProgressBar(context, attrs) {

    init {
        context.obtainStyledAttributes(attrs, R.styleable.CustomProgressBar, 0, 0).apply {
            // A missing attribute yields 0, a fully transparent color.
            val customColor = getColor(R.styleable.CustomProgressBar_progressColor, 0)
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                indeterminateDrawable.colorFilter = BlendModeColorFilter(customColor, BlendMode.SRC_ATOP)
            } else {
                @Suppress("DEPRECATION")
                indeterminateDrawable.setColorFilter(customColor, PorterDuff.Mode.SRC_ATOP)
            }
            // The typed array is recycled once the color is read.
            recycle()
        }
    }
}
