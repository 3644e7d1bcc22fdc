/*
 * Window-insets callback that adds the bottom system-bar inset to a view's original bottom
 * padding.
 */
package com.priravik.priravik.feature.splash

import android.graphics.Rect
import android.view.View
import androidx.core.view.WindowInsetsCompat
import app.common.setPaddingBottom

internal object WindowInsetsPaddingApplier : ((View, WindowInsetsCompat, Rect) -> WindowInsetsCompat) {

    override fun invoke(view: View, windowInsets: WindowInsetsCompat, padding: Rect): WindowInsetsCompat {
        windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()).let {
            // The base comes from the saved padding, not the current one, so repeated inset passes
            // do not add up. For example, 16 plus a 48 inset gives 64 every time.
            view.setPaddingBottom(padding.bottom + it.bottom)
        }

        // The insets are returned unconsumed, so child views still receive them.
        return windowInsets
    }
}
