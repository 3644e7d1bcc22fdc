/*
 * Vertical linear layout manager for a RecyclerView whose list never scrolls vertically.
 */
package com.priravik.priravik.feature.route

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

class NonRoutePointsLayoutManager(
    context: Context?
) : LinearLayoutManager(context) {
    // Scrolling of this list is disabled
    override fun canScrollVertically(): Boolean {
        return false
    }
}
