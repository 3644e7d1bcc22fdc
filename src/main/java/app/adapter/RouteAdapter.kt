/*
 * Shows a list of route points in a RecyclerView using one kind of view holder. Each row is bound
 * with the current item, one shared options object and the callbacks. setItems replaces the list.
 * If the count changed it refreshes everything; otherwise it sends a ContentChange payload, which
 * the payload-aware bind turns into a height animation for visible rows. The attached RecyclerView
 * is held only between attach and detach so positions can be mapped to holders, and recycled
 * holders have their animators ended and cleared.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui2.AnimationHelper
import routepoint.RoutePointViewHolder

class RouteAdapter(
        private val context: Context,
        private val callbacks: Callbacks?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    sealed class Payload(
            val key: String
    ) {
        object ContentChange : Payload("ChangeExistingItemContent")
    }

    interface Callbacks {
        fun onItemAdd(position: Int, item: RouteAdapterItem)
        fun onItemDelete(position: Int, item: RouteAdapterItem)
        fun onItemClick(position: Int, item: RouteAdapterItem)
        fun onItemDrag(position: Int, item: RouteAdapterItem)
        fun onItemChange(position: Int, item: RouteAdapterItem)
    }

    private var recyclerView: RecyclerView? = null
    private var items: MutableList<RouteAdapterItem> = ArrayList()
    private var options = RouteAdapterOptions()

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A position past the end of the list is skipped without binding, so a late bind after the
        // list shrank leaves the holder as it was.
        val item = items.getOrNull(position) ?: return
        (holder as? RoutePointViewHolder)?.bind(context, options, item, callbacks)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // Only the first payload is looked at; an empty list or any other payload type falls
        // through to a plain full bind.
        val payload = payloads.firstOrNull() as? Payload
        // Hidden items get a plain rebind, so only visible rows animate their height.
        if (payload is Payload.ContentChange && items.getOrNull(position)?.isVisible == true) {
            if (holder is RoutePointViewHolder) {
                // Cancelling the animator under the same key first keeps quick repeated content
                // changes from running two height animations on one row.
                holder.cancelAnimator(payload.key)
                holder.startAnimator(
                        payload.key,
                        AnimationHelper.animateHeightChange(
                                view = holder.itemView,
                                duration = 200.toLong(),
                                onUpdate = { onBindViewHolder(holder, position) },
                                onEnd = {
                                    // Let the item size itself again once the animation is over
                                    holder.itemView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                                    holder.itemView.requestLayout()
                                }
                        )
                )
            } else {
                // Holders of any other type still get a normal bind, just without the animation.
                onBindViewHolder(holder, position)
            }
        } else {
            onBindViewHolder(holder, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return RoutePointViewHolder(LayoutInflater.from(parent.context).inflate(RoutePointViewHolder.layoutRes, parent, false))
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        (holder as? RoutePointViewHolder)?.let {
            // Animators are ended before they are cleared, so a recycled view runs its end
            // handling and does not keep a fixed height.
            it.endAnimators()
            it.clearAnimators()
        }
    }

    override fun getItemCount(): Int = items.size

    /**
     * There is a single view type, so onCreateViewHolder ignores viewType.
     */
    override fun getItemViewType(position: Int): Int = 0

    fun hasVisibleItems(): Boolean {
        return items.any { it.isVisible }
    }

    fun onItemClicked(position: Int) {
        val item = items.getOrNull(position) ?: return
        callbacks?.onItemClick(position, item)
    }

    fun isPositionLoading(position: Int): Boolean {
        // Reports whether the on-screen holder's point is expanded; it is false when detached or
        // when the row has no holder on screen.
        return (recyclerView?.findViewHolderForAdapterPosition(position) as? RoutePointViewHolder)?.isPointExpanded() == true
    }

    fun setItems(items: List<RouteAdapterItem>, options: RouteAdapterOptions) {
        // The size is compared before the list is replaced. For example, going from 3 to 4 items
        // triggers a full refresh, while 3 to 3 sends a ranged change over positions 0 to 2 with
        // the payload, so those rows animate.
        val shouldNotifyAll = this.items.size != items.size

        this.items.clear()
        this.items.addAll(items)
        this.options = options

        if (shouldNotifyAll) {
            notifyDataSetChanged()
        } else {
            // itemCount is read after the replacement, so the range covers every new item.
            notifyItemRangeChanged(0, itemCount, Payload.ContentChange)
        }
    }
}
