/*
 * Declares hooks that start or cancel add and remove animations on a RecyclerView view holder; the
 * start hooks also take a listener for animation events.
 */
package animation

import android.animation.Animator
import androidx.recyclerview.widget.RecyclerView

interface ItemAnimatorCallbacks {
    fun animateAdd(holder: RecyclerView.ViewHolder, animatorListener: Animator.AnimatorListener)
    fun cancelAdd(holder: RecyclerView.ViewHolder)
    fun animateRemove(holder: RecyclerView.ViewHolder, animatorListener: Animator.AnimatorListener)
    fun cancelRemove(holder: RecyclerView.ViewHolder)
}
