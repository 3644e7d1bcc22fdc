/*
 * Scrolls a RecyclerView to an adapter position using the snap helper's own scroller, and ignores
 * any failure on the way.
 */
package app.ui2

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.LinearSnapHelper

class SmoothScrollHelper: LinearSnapHelper() {
    /**
     * Jumps to the position at once, then posts a smooth scroll that runs after the jump has been
     * laid out, so the item settles according to the snap rules.
     */
    fun scrollToPositionSafely(recyclerView: RecyclerView?, position: Int) {
        runCatching {
            recyclerView?.stopScroll()
            recyclerView?.layoutManager?.scrollToPosition(position)
            recyclerView?.post {
                smoothScrollToPosition(recyclerView, position)
            }
        }
    }

    /**
     * Stops any fling first. createScroller returns null when the layout manager cannot supply
     * scroll vectors, and then no scroll starts.
     */
    fun smoothScrollToPosition(recyclerView: RecyclerView?, position: Int) {
        runCatching {
            recyclerView?.stopScroll()
            recyclerView?.layoutManager?.let {
                val smoothScroller = createScroller(it)
                if (smoothScroller != null) {
                    smoothScroller.targetPosition = position
                    it.startSmoothScroll(smoothScroller)
                }
            }
        }
    }
}
