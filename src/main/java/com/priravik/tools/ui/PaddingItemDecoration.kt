package com.priravik.tools.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Adds [startPadding] before the first item and [endPadding] after the last one: above and below
 * for a vertical list ([orientation] 0), left and right for a horizontal one ([orientation] 1).
 */
class PaddingItemDecoration(
    private val orientation: Int,
    private val startPadding: Int,
    private val endPadding: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val last = (parent.adapter?.itemCount ?: 0) - 1
        val start = if (position == 0) startPadding else 0
        val end = if (position == last) endPadding else 0
        if (orientation == 1) {
            outRect.left += start
            outRect.right += end
        } else {
            outRect.top += start
            outRect.bottom += end
        }
    }
}
