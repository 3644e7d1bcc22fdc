/*
 * Draws a divider under every visible RecyclerView child, using the theme's listDivider drawable
 * tinted with the ListDividerColor resource. Nothing is drawn when the context is null or the
 * theme gives no divider drawable.
 */
package app.ui.misc

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.recyclerview.widget.RecyclerView
import com.priravik.base.R

class PlateDividerDecoration(context: Context?): RecyclerView.ItemDecoration() {

    private var divider: Drawable? = context?.run {
        // The styled attributes are recycled right after reading index 0, while the drawable
        // itself is kept.
        with(obtainStyledAttributes(intArrayOf(android.R.attr.listDivider))) {
            getDrawable(0).also {
                recycle()
            }
        }
    }

    init {
        context?.run {
            val color = ContextCompat.getColor(this, R.color.ListDividerColor)
            // A color of 0 is fully transparent, so the tint is skipped and the drawable keeps its
            // own colors.
            if (color != 0) {
                divider?.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(color, BlendModeCompat.SRC_IN)
            }
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val divider = this.divider ?: return

        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val topLp = child.layoutParams as? RecyclerView.LayoutParams
            // Each divider starts at the child's bottom plus its bottom margin, spans the parent's
            // width inside its horizontal padding, and is one intrinsic height tall.
            val top = child.bottom + (topLp?.bottomMargin ?: 0)
            val bottom = top + divider.intrinsicHeight

            divider.setBounds(left, top, right, bottom)
            divider.draw(c)
        }
    }
}
