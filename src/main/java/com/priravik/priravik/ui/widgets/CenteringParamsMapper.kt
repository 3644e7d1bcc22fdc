/*
 * Builds centered FrameLayout params that carry over only the source width and height, and returns
 * null when the source params are null.
 */
package com.priravik.priravik.ui.widgets

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout

// копирует размеры и центрирует бейдж без отступов
internal val CenteringParamsMapper: (ViewGroup.LayoutParams?) -> ViewGroup.LayoutParams? =
    { srcParams ->
        srcParams?.let {
            FrameLayout.LayoutParams(it.width, it.height).apply {
                gravity = Gravity.CENTER
                // Zeroing all four margins keeps the badge exactly at the container's center.
                leftMargin = 0
                topMargin = 0
                rightMargin = 0
                bottomMargin = 0
            }
        }
    }
