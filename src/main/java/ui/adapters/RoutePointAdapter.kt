/*
 * Shows an ordered list of route points in a RecyclerView and lets the user reorder them with a
 * long-press vertical drag. Address points use one row layout, and delivery and marketplace points
 * use a second one. Each bind reads the shared points list, plus allowedChanges and deliveryInfo
 * when they are set, to choose the row's texts, icon tint, meeting-comment chip and delete button.
 * Every user action goes out through RoutePointCallbacks with adapter positions. Dragging mutates
 * the points list in place, and the final order is reported once the drag is released.
 */
package ui.adapters

import app.analytics3.BrariTixScreenTracker
import android.animation.Animator
import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.Chip
import com.priravik.base.R
import com.priravik.priravik.struct.DeliveryInfo
import com.priravik.priravik.struct.RoutePointResponse
import com.priravik.priravik.struct.route_meta.RoutePoint
import com.priravik.priravik.struct.status.AllowedChangesResponse
import com.priravik.tools.StringExtension
import com.priravik.tools.ViewExtension
import app.common.isVisible
import app.common.makeVisible
import app.common.setGone
import app.common.setInvisible
import app.common.setVisibilityByState
import app.interactor.AuthInteractor
import app.services.AppServices
import app.ui2.AnimationHelper
import app.ui2.AppUtils
import app.ui2.ContextUtils
import app.tariffs.widget.DebouncedClickListener

/**
 * The points list is held by reference and reordered in place by drags. createOrder lets binds
 * collapse points whose meta is hidden. useDragAndDrop decides whether the touch helper is
 * attached. canDragFirstAndEmptyPoints lifts the drop and move limits. enableCommentByDefault
 * shows the chip on the first point when meta gives no choice. alwaysShowPointCity passes
 * Int.MAX_VALUE instead of the current city id to title lookups.
 */
open class RoutePointAdapter(private val context: Context, private var points: MutableList<RoutePoint>, val mCallbacks: RoutePointCallbacks, private val createOrder: Boolean = false, private val useDragAndDrop: Boolean = true, private val canDragFirstAndEmptyPoints: Boolean = false, private val enableCommentByDefault: Boolean = true, private val alwaysShowPointCity: Boolean = false) : RecyclerView.Adapter<RoutePointAdapter.BaseViewHolder>() {
    /**
     * Reads the holder's adapter position at click time, not at bind time, so a row moved by
     * dragging reports its current index.
     */
    private inner class PointClickListener(private val holder: BaseViewHolder) : DebouncedClickListener(1000L) {
        override fun onThrottledClick(v: View?) {
            val position = holder.adapterPosition
            // NO_POSITION means the row is being removed or is not laid out yet, so the click is
            // dropped.
            if (position != RecyclerView.NO_POSITION) {
                val point = points[position]
                when (point.meta?.type) {
                    "delivery" -> mCallbacks.onDeliveryPointClick(position, point)
                    "marketplace" -> mCallbacks.onMarketplaceClick()
                    else -> mCallbacks.onPointClick(position, v?.tag as? String ?: "",
                        point.meta?.showAddressesList)
                }
            }
        }
    }

    interface RoutePointCallbacks {
        fun onPointsReordered(points: List<RoutePointResponse?>)
        fun onBrariTixClick(position: Int, meetHint: String, view: View)
        fun onDeletePointClick(position: Int)
        /**
         * This is the only callback with a default body, so implementers may leave it out.
         */
        fun onPointClick(position: Int, title: String, showAddressesList: Boolean?) {}
        fun onDeliveryPointClick(position: Int, point: RoutePoint?)
        fun onMarketplaceClick()
        fun onBrariTixChanged(position: Int, title: String?, subtitle: String?, brariTixHint: String?)
    }

    /**
     * No-op implementation of every abstract callback, so a caller can override only the ones it
     * needs; onPointClick keeps the interface default.
     */
    open class EmptyCallbacks : RoutePointCallbacks {
        override fun onPointsReordered(points: List<RoutePointResponse?>) {}
        override fun onBrariTixClick(position: Int, meetHint: String, view: View) {}
        override fun onDeletePointClick(position: Int) {}
        override fun onDeliveryPointClick(position: Int, point: RoutePoint?) {}
        override fun onMarketplaceClick() {}
        override fun onBrariTixChanged(position: Int, title: String?, subtitle: String?, brariTixHint: String?) {}
    }

    /**
     * Non-null only between onAttachedToRecyclerView and onDetachedFromRecyclerView.
     */
    private var recyclerView: RecyclerView? = null
    /**
     * When set, resolveMeetHint adds sender details to position 0 and receiver details to position
     * 1.
     */
    private var deliveryInfo: DeliveryInfo? = null
    private var rotateAnimation: Animation?
    private var allowedChanges: AllowedChangesResponse? = null

    /**
     * Allows vertical drags only and never swipes; per-row permission comes from isDraggable.
     */
    private val itemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.Callback() {
        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            // The list changes every time the dragged row crosses another, so points already
            // matches the drag while it is still in progress.
            moveItem(viewHolder.adapterPosition, target.adapterPosition)
            return true
        }

        // Without the flag, a drop needs more than two points and a target other than the last
        // row. Example: with 3 points, targets 0 and 1 are accepted and target 2 is refused.
        override fun canDropOver(recyclerView: RecyclerView, current: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            return canDragFirstAndEmptyPoints
                    || (points.size > 2 && target.adapterPosition in 0..(points.size - 2))
        }

        override fun isLongPressDragEnabled(): Boolean {
            return true
        }

        override fun isItemViewSwipeEnabled(): Boolean {
            return false
        }

        // Rows that fail isDraggable get zero flags, so a long press on them starts nothing.
        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
            return if (isDraggable(viewHolder, viewHolder.adapterPosition)) {
                ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)
            } else {
                ItemTouchHelper.Callback.makeMovementFlags(0, 0)
            }
        }

        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            super.onSelectedChanged(viewHolder, actionState)
            // IDLE follows the release of a drag. The callback gets every point's response in the
            // current order, nulls included.
            when (actionState) {
                ItemTouchHelper.ACTION_STATE_IDLE -> {
                    mCallbacks.onPointsReordered(
                            points.map { it.response }.toMutableList()
                    )
                }
                ItemTouchHelper.ACTION_STATE_DRAG -> {
                    // The dragged row gets a solid background while it is held; onBindViewHolder
                    // resets it to transparent on the next bind.
                    viewHolder?.itemView?.setBackgroundColor(ContextCompat.getColor(context, R.color.bg_item_normal_state))
                }
            }
        }

        // Left empty because isItemViewSwipeEnabled returns false.
        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        }
    })

    /**
     * Address-row holder that also tracks running height animators, keyed by payload text.
     */
    inner class PointViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val root: ConstraintLayout = itemView.findViewById(R.id.clRootContainer)
        val commentLayout: ViewGroup = itemView.findViewById(R.id.comment_layout)
        val comment: Chip = itemView.findViewById(R.id.comment)
        val searching: TextView = itemView.findViewById(R.id.searching)
        val deleteButton: View = itemView.findViewById(R.id.delete_route_point)
        val underline: View = itemView.findViewById(R.id.underline)

        // A later animator with the same key replaces the stored reference.
        private val animators = mutableMapOf<String, Animator?>()

        // Only forgets the animators; cancelAnimators is what stops them, so onViewRecycled calls
        // both, cancel first.
        fun clearAnimators() {
            animators.clear()
        }

        fun cancelAnimators() {
            // end() rather than cancel(), so each animator jumps to its final value.
            animators.forEach {
                it.value?.end()
            }
        }

        // The animator starts as soon as it is stored.
        fun putAnimator(payload: String, animator: Animator) {
            animators[payload] = animator
            animator.start()
        }
    }

    inner class DeliveryViewHolder(itemView: View) : BaseViewHolder(itemView)
    /**
     * Views that both row layouts share; title and subtitle can be replaced only inside the
     * holder.
     */
    open inner class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(R.id.point_icon)
        var title: TextView = itemView.findViewById(R.id.title_route_point)
            private set
        var subtitle: TextView = itemView.findViewById(R.id.subtitle_route_point)
            private set
    }

    /**
     * Assigned in init from the services for this context; bindPoint reads its current city id on
     * every bind.
     */
    private val cityStore: AuthInteractor
    private val pointTracker: BrariTixScreenTracker

    /**
     * Loads the rotate animation and takes both service references from AppServices before any row
     * can be bound.
     */
    init {
        rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate)
        AppServices.from(context).apply {
            cityStore = router
            pointTracker = apiClient
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
        // The helper is attached only when drag-and-drop is on, and onDetachedFromRecyclerView
        // mirrors that check.
        if (useDragAndDrop) {
            itemTouchHelper.attachToRecyclerView(recyclerView)
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        if (useDragAndDrop) {
            itemTouchHelper.attachToRecyclerView(null)
        }
        this.recyclerView = null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Type 0 gets the address layout. Every other type, both 1 (delivery) and 3 (marketplace),
        // gets the delivery layout and DeliveryViewHolder.
        return if (viewType == 0) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.route_point, parent, false)
            PointViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.route_point_delivery, parent, false)
            DeliveryViewHolder(view)
        }
    }

    /**
     * Animates a row to its new height when the first payload is a PositionItem for this exact
     * position. The row is pinned to its old measured height, rebound, re-measured at its fixed
     * width with free height, and then animated. Example: old 120px, new 180px, so the title gets
     * bias 0 and the row grows 120 to 180 over 350 ms.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: MutableList<Any>) {
        val payload = payloads.getOrNull(0) as? PositionItem
        // A null payload never matches, since null == position is false; this is what makes
        // payload!! below non-null.
        val try_expand_comment = payload?.position == position && holder is PointViewHolder
        if (try_expand_comment) {
            (holder as PointViewHolder).root.layoutParams.height = holder.root.measuredHeight
        }
        // Rebinding while the height is pinned keeps the new content from jumping the row to its
        // final size before the animation.
        onBindViewHolder(holder, position)
        if (try_expand_comment) {
            (holder as PointViewHolder).root.measure(
                    View.MeasureSpec.makeMeasureSpec(holder.root.measuredWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            val layoutParams = holder.title.layoutParams
            // The title sticks to the top while the row grows and returns to the centre otherwise
            val bias = if (holder.root.layoutParams.height < holder.root.measuredHeight) 0f else 0.5f
            // The constraint change and its 100 ms ChangeBounds transition run only when the bias
            // really changes, so repeat binds add no transition.
            if (layoutParams is ConstraintLayout.LayoutParams && layoutParams.verticalBias != bias) {
                val constraintSet = ConstraintSet()
                constraintSet.clone(holder.root)
                constraintSet.setVerticalBias(R.id.title, bias)
                val transition: androidx.transition.Transition = androidx.transition.ChangeBounds()
                transition.setDuration(100L)
                androidx.transition.TransitionManager.beginDelayedTransition(holder.root, transition)
                constraintSet.applyTo(holder.root)
            }
            lateinit var heightAnimator: Animator
            heightAnimator = AnimationHelper.createHeightAnimator(holder.root,
                holder.root.layoutParams.height, holder.root.measuredHeight,
                350L,
                null,
                {
                    // Once the animation finishes, the row returns to WRAP_CONTENT so later
                    // content changes can resize it freely.
                    holder.root.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    holder.root.requestLayout()
                }
            )
            holder.putAnimator(payload!!.text, heightAnimator)
        }
    }

    /**
     * Stops and forgets height animators so a recycled row does not carry a height meant for
     * another item.
     */
    override fun onViewRecycled(holder: BaseViewHolder) {
        if (holder is PointViewHolder) {
            holder.cancelAnimators()
            holder.clearAnimators()
        }
    }

    override fun getItemCount(): Int {
        return points.size
    }

    /**
     * Meta types "delivery" and "marketplace" map to 1 and 3; any other type, or no meta at all,
     * maps to 0.
     */
    override fun getItemViewType(position: Int) = when (points[position].meta?.type) {
        "delivery" -> 1
        "marketplace" -> 3
        else -> 0
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // Clears the background a drag may have painted and sets a new click listener bound to
        // this holder.
        holder.itemView.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
        holder.itemView.setOnClickListener(PointClickListener(holder))
        val point = points[position]
        bindPoint(point, position, holder)
        // Points marked hidden collapse only in createOrder mode; otherwise every row is shown.
        setItemVisible(holder, if (createOrder) point.meta?.hidden != true else true)
    }

    /**
     * The last point is draggable exactly when it is not empty, and allowedChanges is never
     * checked for it. The other rows need canEditFirstPoint (position 0) or canEditPoints, and an
     * empty first point never drags. Example: 3 points, no allowedChanges, empty first point gives
     * 0 false, 1 true, and 2 true only if non-empty.
     */
    private fun isDraggable(holder: RecyclerView.ViewHolder, position: Int): Boolean {
        if (position == points.size - 1) return !points[position].isEmpty()
        allowedChanges?.let {
            if (it.canEditFirstPoint != true && position == 0) return false
            if (it.canEditPoints != true && position in 1..(points.size - 1))
                return false
        }
        return !(position == 0 && points[0].isEmpty())
    }

    /**
     * Payload type read by the payload bind: position picks the row and the inherited text keys
     * its animator.
     */
    inner class PositionItem : BaseItem() {
        var position: Int = 0
            private set

    }

    /**
     * text is the key under which PointViewHolder stores the animator.
     */
    abstract inner class BaseItem {
        var text: String = ""
            private set
    }

    /**
     * Returns false, with no notification, when the indices are equal or movePoint refused the
     * move.
     */
    private fun moveItem(from: Int, to: Int): Boolean {
        if (from == to) return false
        val moved = points[from]
        movePoint(from, to)
        // The move is notified only when movePoint actually changed the list.
        if (points[to] !== moved) return false
        notifyItemMoved(from, to)
        return true
    }

    /**
     * Permission is judged by the destination index, and an empty target point blocks the move
     * unless canDragFirstAndEmptyPoints is set.
     */
    private fun movePoint(from: Int, to: Int) {
        allowedChanges?.let {
            if (it.canEditFirstPoint != true && to == 0) return
            if (it.canEditPoints != true && to in 1..(points.size - 1)) return
        }
        val source = points[from]
        val target = points[to]
        if (!canDragFirstAndEmptyPoints && target.isEmpty()) return
        // Removing before inserting gives the right order both ways. Example: [A,B,C] from 0 to 2
        // becomes [B,C] and then [B,C,A].
        points.removeAt(from)
        points.add(to, source)
    }

    /**
     * A null subtitle becomes an empty string, and the subtitle view is hidden when it is null or
     * blank.
     */
    private fun bindTexts(holder: BaseViewHolder, text: String, additional: String?) {
        holder.title.text = text
        holder.subtitle.text = additional ?: ""
        holder.subtitle.setVisibilityByState(!additional.isNullOrBlank())
    }

    /**
     * Visibility and height change only when the state differs. A collapsed row is both GONE and 0
     * high so it takes no space, and showing it restores WRAP_CONTENT.
     */
    private fun setItemVisible(holder: BaseViewHolder, visible: Boolean) {
        if (visible) {
            if (!holder.itemView.isVisible()) {
                holder.itemView.makeVisible()
                holder.itemView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        } else {
            if (holder.itemView.isVisible()) {
                holder.itemView.setGone()
                holder.itemView.layoutParams.height = 0
            }
        }
    }

    /**
     * Only view type 0 with a PointViewHolder gets the address rendering. It splits on whether the
     * point has a response and then on position: 0 is the departure, 1 the destination, and later
     * rows are added points.
     */
    private fun bindPoint(point: RoutePoint, position: Int, holder: BaseViewHolder) {
        val pointInfo = point.response
        val city = cityStore.getCity()?.id
        when (getItemViewType(position)) {
            0 -> {
                if (holder is PointViewHolder) {
                    if (pointInfo != null) {
                        // Stays false when adding points is forbidden or the next point already has an address
                        val currentChanges = allowedChanges
                        // Example: no allowedChanges, 3 points, position 1 and points[2].response
                        // null gives true.
                        val addBrariTixIfDelivery = if (currentChanges != null && currentChanges.canAddPoints != true) {
                            false
                        } else {
                            points.size > position + 1 && points[position + 1].response == null
                        }
                        bindTexts(holder,
                                pointInfo.getTitle(
                                        if (alwaysShowPointCity) Int.MAX_VALUE else city).orEmpty(),
                            pointInfo.getDescription(false)
                        )
                        // The label that PointClickListener later reads: a non-empty meta title,
                        // else one chosen by position. Example with itemCount 4: 0 is
                        // PointOfDeparture, 1 is Address, and 2 and 3 are Destination.
                        holder.itemView.tag = point.meta?.title?.takeIf { it.isNotEmpty() }
                            ?: if (position == 0) {
                                context.getString(R.string.PointOfDeparture)
                            } else if (position == itemCount - 1 || position == itemCount - 2) {
                                context.getString(R.string.Destination)
                            } else {
                                context.getString(R.string.Address)
                            }
                        when (position) {
                            0 -> {
                                holder.icon.setImageResource(R.drawable.ic_route_point)
                                holder.icon.setColorFilter(
                                    ContextCompat.getColor(
                                        context,
                                        R.color.IconFromPoint
                                    )
                                )
                                // The result goes to initPoint as showComment, which there decides
                                // only whether the delete button shows; without permission data it
                                // defaults to false here.
                                val hasBrariTix =
                                    allowedChanges?.canEditFirstPoint ?: point.meta?.canDelete ?: false
                                initPoint(holder, position, point, hasBrariTix)
                            }
                            1 -> {
                                holder.icon.setImageResource(R.drawable.ic_route_point)
                                holder.icon.setColorFilter(
                                    ContextCompat.getColor(
                                        context,
                                        R.color.IconToPoint
                                    )
                                )

                                // Used only when this row is also the last point and no empty
                                // point follows. It falls back from canEditLastPoint to
                                // canEditPoints to meta.canDelete and finally to true.
                                val pointAllowedChanges =
                                    allowedChanges?.canEditLastPoint
                                        ?: allowedChanges?.canEditPoints ?: point.meta?.canDelete ?: true
                                // Example: 2 points, canEditLastPoint false and canEditPoints
                                // true, so position 1 hides its delete button.
                                val hasBrariTix = if (position == points.size - 1 && !addBrariTixIfDelivery) {
                                    pointAllowedChanges
                                } else {
                                    allowedChanges?.canEditPoints ?: point.meta?.canDelete ?: true
                                }
                                initPoint(holder, position, point, hasBrariTix)
                            }
                            else -> {
                                holder.icon.setImageResource(R.drawable.ic_route_point)
                                holder.icon.setColorFilter(
                                    ContextCompat.getColor(
                                        context,
                                        R.color.IconToPoint
                                    )
                                )
                                // Added points follow canEditPoints, then meta.canDelete, and show
                                // the delete button when neither is known.
                                val hasBrariTix =
                                    allowedChanges?.canEditPoints ?: point.meta?.canDelete ?: true
                                initPoint(holder, position, point, hasBrariTix)
                            }
                        }
                    } else {
                        // No response yet, so the row shows a placeholder address prompt.
                        when (position) {
                            0 -> {
                                bindTexts(holder,
                                    point.getAddressTitle(if (alwaysShowPointCity) Int.MAX_VALUE else city)
                                        ?: context.getString(
                                        if (itemCount == 1) {
                                            R.string.specify_address
                                        } else {
                                            R.string.PointOfDeparture
                                        }
                                    ),
                                    point.getSubtitle()
                                )
                                holder.itemView.tag = point.meta?.title ?: context.getString(R.string.PointOfDeparture)
                                holder.icon.setImageResource(R.drawable.ic_route_point)
                                holder.icon.setColorFilter(ContextCompat.getColor(context, R.color.IconFromPoint))
                            }
                            1 -> {
                                bindTexts(holder,
                                    point.getAddressTitle(if (alwaysShowPointCity) Int.MAX_VALUE else city)
                                        ?: context.getString(R.string.Destination),
                                    point.getSubtitle()
                                )
                                holder.itemView.tag = point.meta?.title ?: context.getString(R.string.Destination)
                                holder.icon.setImageResource(R.drawable.ic_route_point)
                                holder.icon.setColorFilter(ContextCompat.getColor(context, R.color.IconToPoint))
                            }
                            else -> {
                                // Later empty rows become an "add point" entry: no subtitle, and
                                // an add icon tinted with the title's own text colour.
                                holder.title.text = point.meta?.title ?: context.getString(R.string.AddPoint)
                                ViewExtension.setVisibility(holder.subtitle, View.GONE)
                                holder.itemView.tag = point.meta?.title
                                    ?: if (position == itemCount - 1 || position == itemCount - 2) {
                                        context.getString(R.string.Destination)
                                    } else {
                                        context.getString(R.string.Address)
                                    }
                                holder.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_add_circle_outline))
                                holder.icon.setColorFilter(holder.title.currentTextColor)
                            }
                        }
                        // With the default showComment false and no response, initPoint hides the
                        // delete button and the chip.
                        initPoint(holder, position, point)
                    }
                }
            }
            else -> {
                // Type 1 and type 3 rows both arrive here with a DeliveryViewHolder.
                if (holder is DeliveryViewHolder) {
                    point.meta?.icon?.let { iconRes ->
                        holder.icon.setImageResource(iconRes)
                        // A filter colour of 0 is fully transparent, so the meta icon shows in its
                        // own colours in place of any tint from an earlier bind.
                        holder.icon.setColorFilter(0)
                    } ?: run {
                        holder.icon.setImageResource(R.drawable.ic_route_point)
                        holder.icon.setColorFilter(ContextCompat.getColor(context, R.color.IconFromPoint))
                    }
                    bindTexts(holder, point.getTitle().orEmpty(), point.getSubtitle())
                }
            }
        }
    }

    /**
     * With deliveryInfo, position 0 joins the point's own text with the sender details and note,
     * and position 1 with the receiver's, using ", ". A blank result falls back to
     * meta.brariTixHint and then to the meet_point_hint string.
     */
    private fun resolveMeetHint(point: RoutePoint, position: Int): String {
        val brariTix = if (deliveryInfo != null) {
            when (position) {
                0 -> StringExtension.joinIgnoreIfEmpty(
                    ", ",
                    point.response?.brariTixText(), deliveryInfo?.senderDetails, deliveryInfo?.senderNote
                )
                1 -> StringExtension.joinIgnoreIfEmpty(
                    ", ",
                    point.response?.brariTixText(), deliveryInfo?.receiverDetails, deliveryInfo?.receiverNote
                )
                else -> point.response?.brariTixText()
            }
        } else {
            point.response?.brariTixText()
        }
        return (if (brariTix.isNullOrBlank()) point.meta?.brariTixHint else brariTix)
            ?: context.getString(R.string.meet_point_hint)
    }


    /**
     * showComment controls only the delete button. Chip visibility comes from meta.showBrariTix,
     * or when that is absent, from being the first point with enableCommentByDefault set.
     */
    private fun initPoint(
        holder: PointViewHolder?, position: Int, point: RoutePoint, showComment: Boolean = false
    ) {
        val pointInfo = point.response
        if (holder == null) return
        val hasBrariTix: Boolean
        if (pointInfo != null) {
            hasBrariTix = point.meta?.showBrariTix ?: (position == 0 && enableCommentByDefault)
            // meetHint is the placeholder text, and commentText is what the chip actually shows;
            // styleCommentChip compares the two.
            val meetHint = point.meta?.brariTixHint ?: context.getString(R.string.meet_point_hint)
            val commentText = resolveMeetHint(point, position)
            holder.commentLayout.setVisibilityByState(hasBrariTix)
            holder.comment.setVisibilityByState(hasBrariTix)
            holder.comment.text = commentText
            if (hasBrariTix) {
                // A non-null tag on the chip skips the tracking call once and is then cleared; the
                // callback runs either way.
                holder.comment.setOnClickListener {
                    if (it.tag == null) {
                        pointTracker.onBrariTixOpen()
                    } else {
                        it.tag = null
                    }
                    mCallbacks.onBrariTixClick(
                            position,
                        meetHint,
                        it
                    )
                }
                // When the chip shows nothing or only the placeholder, the close icon acts like
                // opening the chip. Otherwise it resets the chip to the placeholder, restyles it
                // and reports an empty title with null subtitle and hint.
                holder.comment.setOnCloseIconClickListener {
                    if (holder.comment.text.isNullOrBlank() || meetHint == holder.comment.text.toString()) {
                        pointTracker.onBrariTixOpen()
                        mCallbacks.onBrariTixClick(
                                position,
                            meetHint,
                            it
                        )
                    } else {
                        pointTracker.onBrariTixClear()
                        holder.comment.text = meetHint
                        styleCommentChip(holder.comment, meetHint)
                        mCallbacks.onBrariTixChanged(position, "", null, null)
                    }
                }
                // Runs before the permission block below, which can then hide the close icon that
                // styling just turned on.
                styleCommentChip(holder.comment, meetHint)
                allowedChanges?.let {
                    // Editing is allowed for the first point only with canEditFirstBrariTix, and
                    // for later points only with canEditMeetPoints; without allowed-changes data
                    // the chip stays fully enabled.
                    val allowed = if (position == 0
                        && it.canEditFirstBrariTix == true) {
                        true
                    } else {
                        when {
                            position > 0 && it.canEditMeetPoints == true -> true
                            else -> false
                        }
                    }
                    holder.comment.isEnabled = allowed
                    holder.comment.isChipIconVisible = allowed
                    holder.comment.isCheckedIconVisible = allowed
                    holder.comment.isCloseIconVisible = allowed
                } ?: run {
                    holder.comment.isEnabled = true
                    holder.comment.isChipIconVisible = true
                    holder.comment.isCheckedIconVisible = true
                    holder.comment.isCloseIconVisible = true
                }
            }
            ViewExtension.setVisibility(holder.deleteButton, if (showComment) View.VISIBLE else View.GONE)
            if (showComment) {
                (holder.deleteButton.parent as? View)?.post {
                    // Enlarges the touch area of the delete button
                    val parentView = holder.deleteButton.parent as? View
                    if (parentView != null) {
                        val rect = Rect()
                        val padding = ContextUtils.dpToPx(holder.deleteButton.context, 24)
                        holder.deleteButton.getHitRect(rect)
                        rect.top -= padding
                        rect.left -= padding
                        rect.right += padding
                        rect.bottom += padding
                        parentView.touchDelegate = TouchDelegate(rect, holder.deleteButton)
                    }
                }
                holder.deleteButton.contentDescription =
                    holder.deleteButton.context.getString(R.string.deleting_address)
                holder.deleteButton.setOnClickListener {
                    // The position is read at click time, so rows moved after binding delete the
                    // right point.
                    val adapterPosition = holder.adapterPosition
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        mCallbacks.onDeletePointClick(adapterPosition)
                    }
                }
            }
        } else {
            // A point with no response never shows the delete button, and its old listener is
            // removed.
            holder.deleteButton.setGone()
            holder.deleteButton.setOnClickListener(null)
            hasBrariTix = false
        }
        holder.icon.makeVisible()
        holder.searching.setGone()
        // Reapplies chip visibility on both branches, keeping it hidden whenever there is no
        // response.
        holder.comment.setVisibilityByState(pointInfo != null && hasBrariTix)
        holder.commentLayout.setVisibilityByState(pointInfo != null && hasBrariTix)
        if (position == itemCount - 1) {
            // Invisible rather than gone, so the last row keeps its height.
            holder.underline.setInvisible()
        } else {
            holder.underline.makeVisible()
        }
    }

    /**
     * Text that differs from the hint gets the filled style: a clear icon, the accent colour with
     * a BlackColorTrans87 fallback and 8dp end padding. Empty or placeholder text gets no close
     * icon, the secondary colour and 12dp end padding.
     */
    private fun styleCommentChip(comment: Chip, brariTixHint: String) {
        if (!comment.text.isNullOrBlank()
            && brariTixHint != comment.text.toString()) {
            comment.setCloseIconResource(R.drawable.ic_clear)
            comment.isCloseIconVisible = true
            comment.setTextColor(AppUtils.resolveThemeColor(comment.context, R.attr.AccentChipColor, ContextCompat.getColor(comment.context, R.color.BlackColorTrans87)))
            comment.textEndPadding = ContextUtils.dpToPx(comment.context, 8).toFloat()
        } else {
            comment.closeIcon = null
            comment.isCloseIconVisible = false
            comment.setTextColor(AppUtils.resolveThemeColor(comment.context, R.attr.SecondaryChipColor, ContextCompat.getColor(comment.context, R.color.BlackColorTrans54)))
            comment.textEndPadding = ContextUtils.dpToPx(comment.context, 12).toFloat()
        }
    }

    companion object
}
