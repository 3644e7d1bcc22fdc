package animators

import android.view.animation.Interpolator
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

/** The default item animations of a RecyclerView, with [interpolator] for items added or moved. */
class InterpolatorItemAnimator(private val interpolator: Interpolator) : DefaultItemAnimator() {

    override fun animateAdd(holder: RecyclerView.ViewHolder): Boolean {
        // super resets the view's animator, so the interpolator is set after it.
        val scheduled = super.animateAdd(holder)
        holder.itemView.animate().interpolator = interpolator
        return scheduled
    }

    override fun animateMove(holder: RecyclerView.ViewHolder, fromX: Int, fromY: Int, toX: Int, toY: Int): Boolean {
        val scheduled = super.animateMove(holder, fromX, fromY, toX, toY)
        holder.itemView.animate().interpolator = interpolator
        return scheduled
    }
}
