package com.priravik.priravik.ui.widgets

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

/**
 * Small hint bubbles shown under a view.
 */
object Tooltips {

    /**
     * Shows [text] in a popup under [anchor] that closes when tapped outside; the caller keeps the
     * window to dismiss it. Null when the anchor is not attached to a window.
     */
    @JvmStatic
    fun show(anchor: View, text: CharSequence?): PopupWindow? {
        if (anchor.windowToken == null) return null
        val context = anchor.context
        val padding = (8 * context.resources.displayMetrics.density).toInt()
        val content = TextView(context).apply {
            this.text = text
            setPadding(padding * 2, padding, padding * 2, padding)
            gravity = Gravity.CENTER
            setBackgroundColor(0xE6323232.toInt())
            setTextColor(0xFFFFFFFF.toInt())
        }
        return PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false).apply {
            isOutsideTouchable = true
            runCatching { showAsDropDown(anchor, padding, 0) }
        }
    }
}
