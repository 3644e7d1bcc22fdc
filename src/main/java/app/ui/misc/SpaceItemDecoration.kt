/*
 * Gives every RecyclerView item except the last an offset of spacePx on one side. START and END
 * are mapped to left or right according to the locale's layout direction.
 */
package app.ui.misc

import android.graphics.Rect
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import java.util.Locale

// Adds space on the given side of every item except the last one.
class SpaceItemDecoration(private val spacePx: Int, private val gravity: Int) :
    RecyclerView.ItemDecoration() {

    /**
     * Read once when the decoration is built, so a later locale change is not picked up.
     */
    private val isRtl: Boolean = TextUtils.getLayoutDirectionFromLocale(
        Locale.getDefault()
    ) == View.LAYOUT_DIRECTION_RTL


    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // With 5 items the last index is 4, so items 0 to 3 get the space. Without an adapter it
        // falls back to 0.
        val itemCount = parent.adapter?.itemCount?.minus(1)
        if (parent.getChildAdapterPosition(view) != (itemCount ?: 0)) {
            // Any other gravity value, including combined flags, adds no space.
            when (gravity) {
                Gravity.TOP -> outRect.top = spacePx
                Gravity.BOTTOM -> outRect.bottom = spacePx
                Gravity.START -> if (isRtl) outRect.right = spacePx else outRect.left = spacePx
                Gravity.END -> if (isRtl) outRect.left = spacePx else outRect.right = spacePx
            }
        }
    }
}
