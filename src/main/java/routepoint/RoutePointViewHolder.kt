/*
 * Binds one route point from a RouteAdapterItem into a RoutePointView row of a RecyclerView, and
 * keeps the animators started for that row. bind sets debounced click listeners that report the
 * row's current position to RouteAdapter.Callbacks. It then shows or collapses the row by
 * item.isVisible and chooses the plain or detailed layout by whether the point has a response. The
 * detailed layout fills its comment line through resolvePointTitle. Animators are stored by
 * payload key, so callers can cancel one, end all, or forget them.
 */
package routepoint

import android.animation.Animator
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.adapter.RouteAdapter
import app.adapter.RouteAdapterItem
import app.adapter.RouteAdapterOptions
import app.common.isVisible
import app.common.makeVisible
import app.common.setGone
import app.common.setTopMargin
import app.tariffs.widget.DebouncedClickListener
import app.ui2.dpToPx
import app.ui2.resolveAttributeValue
import com.priravik.base.R
import com.priravik.priravik.struct.route_meta.RoutePoint
import com.priravik.priravik.ui.widgets.RoutePointView
import com.priravik.tools.StringExtension

class RoutePointViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    companion object {
        val layoutRes = R.layout.new_route_point
    }

    private val routePointView: RoutePointView = itemView.findViewById(R.id.rpvPoint)
    /**
     * Keyed by payload string. cancelAnimator leaves a null value under the key instead of
     * removing it, so readers must allow null entries.
     */
    private val animators = mutableMapOf<String, Animator?>()

    fun bind(
        context: Context,
        options: RouteAdapterOptions,
        item: RouteAdapterItem,
        callbacks: RouteAdapter.Callbacks?
    ) {
        // Listeners are replaced on every bind so each one captures the current item.
        // adapterPosition is read when the click happens, not at bind time, so a moved row reports
        // its new index. NO_POSITION, such as a row being removed, drops the click.
        routePointView.setButtonClickListener(object : DebouncedClickListener(1_000) {
            override fun onThrottledClick(v: View?) {
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    callbacks?.onItemClick(adapterPosition, item)
                }
            }
        })
        // The first end icon deletes only when canDeletePoint is set; otherwise a tap on it acts
        // like a tap on the row.
        routePointView.setButtonEndFirstIconClickListener(object : DebouncedClickListener(1_000) {
            override fun onThrottledClick(v: View?) {
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    if (item.canDeletePoint) {
                        callbacks?.onItemDelete(adapterPosition, item)
                    } else {
                        callbacks?.onItemClick(adapterPosition, item)
                    }
                }
            }
        })
        // The second end icon adds a point only when canAddNextPoint is set; otherwise it falls
        // back to the row click.
        routePointView.setButtonEndSecondIconClickListener(object : DebouncedClickListener(1_000) {
            override fun onThrottledClick(v: View?) {
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    if (item.canAddNextPoint) {
                        callbacks?.onItemAdd(adapterPosition, item)
                    } else {
                        callbacks?.onItemClick(adapterPosition, item)
                    }
                }
            }
        })
        // Two listeners in this order: the first reports onItemDrag and the second onItemChange.
        // RoutePointView decides which comment control gets each one.
        routePointView.setCommentClickListeners(object : DebouncedClickListener(1_000) {
            override fun onThrottledClick(v: View?) {
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    callbacks?.onItemDrag(adapterPosition, item)
                }
            }
        }, object : DebouncedClickListener(1_000) {
            override fun onThrottledClick(v: View?) {
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    callbacks?.onItemChange(adapterPosition, item)
                }
            }
        })

        // When the holder has no adapter, pointsCount is 0 and pointIndex is NO_POSITION (-1). The
        // binders then treat the row as a non-first point, because every first-point check
        // compares with 0.
        val pointsCount = bindingAdapter?.itemCount ?: 0
        val pointIndex = adapterPosition

        routePointView.setAddressLoading(item.isLoaderActive)

        if (item.isVisible) {
            // Height is restored to WRAP_CONTENT only when the row was hidden, since hiding sets
            // it to 0. Without this, a recycled row would stay zero high.
            if (!itemView.isVisible()) {
                itemView.makeVisible()
                itemView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                itemView.requestLayout()
            }
            itemView.setTopMargin(itemView.context.dpToPx(8))

            // Points without a resolved address get the simplified layout
            if (item.routePoint.response == null) {
                bindPlainPoint(context, pointIndex, pointsCount, options, item)
            } else {
                bindDetailedPoint(context, pointIndex, pointsCount, options, item)
            }
        } else {
            // Hidden rows get no margin and zero height, so they take up no space in the list.
            itemView.setTopMargin(0)
            if (itemView.isVisible()) {
                itemView.setGone()
                itemView.layoutParams.height = 0
                itemView.requestLayout()
            }
        }
    }

    // Blank text falls back to the meta hint, then to the default hint string
    private fun resolvePointTitle(
        context: Context,
        pointIndex: Int,
        options: RouteAdapterOptions,
        point: RoutePoint
    ): String =
        (options.deliveryInfo?.let { deliveryInfo ->
            when (pointIndex) {
                // Index 0 joins the response comment with fromName and fromDetails; index 1 uses
                // toName and toDetails. If the joined text is null or blank, the chain falls to
                // meta.commentHint and then to meet_point_hint.
                0 -> deliveryInfo.let {
                    StringExtension.joinIgnoreIfEmpty(", ", point.response?.comment, it.fromName, it.fromDetails)
                }
                1 -> deliveryInfo.let {
                    StringExtension.joinIgnoreIfEmpty(", ", point.response?.comment, it.toName, it.toDetails)
                }
                else -> point.response?.comment
            }
        } ?: point.response?.comment)
            ?.takeUnless { it.isBlank() }
            ?: point.meta?.commentHint
            ?: context.getString(R.string.meet_point_hint)

    /**
     * Used only for points whose response is null. The row gets an icon, a title, a subtitle and a
     * chevron, with no comment line.
     */
    private fun bindPlainPoint(
        context: Context,
        pointIndex: Int,
        pointsCount: Int,
        options: RouteAdapterOptions,
        item: RouteAdapterItem
    ) {
        val point = item.routePoint

        // Points of meta type "point" get the route icon, with the departure tint at index 0 and
        // the destination tint at every other index.
        if (point.meta?.type == "point") {
            routePointView.setAddressIconTint(
                if (pointIndex == 0) ContextCompat.getColor(context, R.color.IconFromPoint)
                else ContextCompat.getColor(context, R.color.IconToPoint)
            )
            routePointView.setAddressIcon(ContextCompat.getDrawable(context, R.drawable.ic_route_point))

            // When getTitle yields null, the title is chosen by position. Index 0 of a one-item
            // list gives specify_address, index 0 of a longer list gives PointOfDeparture, and any
            // other index gives Destination.
            val name = point.response?.getTitle(if (options.alwaysShowPointCity) Int.MAX_VALUE else options.placeId)
                ?: if (pointIndex == 0)
                    context.getString(if (pointsCount == 1) R.string.specify_address else R.string.PointOfDeparture)
                else context.getString(R.string.Destination)
            routePointView.setButtonTitle(name)
            routePointView.setButtonSubtitle(point.getSubtitle())
        } else {
            routePointView.setAddressIconTint(context.resolveAttributeValue(R.attr.SecondaryColor))

            // Other types use the meta icon, or ic_route_point when there is none, and always the
            // secondary tint.
            @DrawableRes val drawableRes = point.meta?.iconRes ?: R.drawable.ic_route_point
            routePointView.setAddressIcon(ContextCompat.getDrawable(context, drawableRes))
            routePointView.setButtonTitle(point.getName())
            routePointView.setButtonSubtitle(point.getSubtitle())
        }

        val name = point.meta?.name
        // A null or empty meta name shows the title in the secondary color instead of the primary
        // text color.
        if (name.isNullOrEmpty()) {
            routePointView.setButtonTitleColor(context.resolveAttributeValue(R.attr.SecondaryColor))
        } else {
            routePointView.setButtonTitleColor(context.resolveAttributeValue(R.attr.DarkPrimaryTextColor))
        }

        // Plain rows always show the chevron as the first end icon and hide the second end icon.
        routePointView.setButtonEndFirstIconVisible(true)
        routePointView.setButtonEndFirstIconResource(R.drawable.ic_chevron_small_right)
        routePointView.setButtonEndSecondIconVisible(false)
    }

    private fun bindDetailedPoint(
        context: Context,
        pointIndex: Int,
        pointsCount: Int,
        options: RouteAdapterOptions,
        item: RouteAdapterItem
    ) {
        val point = item.routePoint

        routePointView.setAddressIconTint(
            if (pointIndex == 0) ContextCompat.getColor(context, R.color.IconFromPoint)
            else ContextCompat.getColor(context, R.color.IconToPoint)
        )
        routePointView.setAddressIcon(ContextCompat.getDrawable(context, R.drawable.ic_route_point))

        routePointView.setButtonTitle(point.response?.getTitle(if (options.alwaysShowPointCity) Int.MAX_VALUE else options.placeId))
        routePointView.setButtonTitleColor(context.resolveAttributeValue(R.attr.DarkPrimaryTextColor))
        routePointView.setButtonSubtitle(point.response?.getDescription(false))

        if (point.response != null) {
            // An explicit meta.commentVisible wins. When it is null, the comment shows only for
            // index 0 and only if enableCommentByDefault is set.
            val showComment = point.meta?.commentVisible ?: (pointIndex == 0 && options.enableCommentByDefault)
            val hint = point.meta?.commentHint ?: context.getString(R.string.meet_point_hint)
            val comment = resolvePointTitle(context, pointIndex, options, point)

            // When resolvePointTitle fell back to the hint, or produced an empty string, the hint
            // is shown with commentAdded = false, so the view can treat it as a placeholder.
            if (comment.isNotEmpty() && comment != hint) {
                routePointView.setCommentText(comment)
            } else {
                routePointView.setCommentText(hint, commentAdded = false)
            }
            routePointView.setCommentVisible(showComment)

            // Without allowedChangesResponse, comment editing is enabled. Index 0 checks
            // sourceChangeAllowed and later indexes check destinationChangeAllowed; a null flag
            // counts as not allowed.
            options.allowedChangesResponse?.let {
                val changesAllowed =
                    (pointIndex == 0 && it.sourceChangeAllowed == true) || (pointIndex > 0 && it.destinationChangeAllowed == true)
                routePointView.setCommentEnabled(changesAllowed)
            } ?: routePointView.setCommentEnabled(true)

            if (item.canDeletePoint) {
                routePointView.setButtonEndFirstIconVisible(true)
                routePointView.setButtonEndFirstIconResource(R.drawable.ic_clear)
            } else {
                routePointView.setButtonEndFirstIconVisible(false)
            }
            if (item.canAddNextPoint) {
                // The first end icon stays tied to canDeletePoint, so with add allowed and delete
                // denied only the add icon shows.
                routePointView.setButtonEndFirstIconVisible(item.canDeletePoint)
                routePointView.setButtonEndSecondIconVisible(true)
                routePointView.setButtonEndSecondIconResource(R.drawable.ic_add)
            } else {
                routePointView.setButtonEndSecondIconVisible(false)
            }
        }
    }

    /**
     * Returns the Boolean from RoutePointView.performCommentClick, so every call also runs that
     * method on the row view.
     */
    fun isPointExpanded(): Boolean = routePointView.performCommentClick()

    fun startAnimator(payload: String, animator: Animator) {
        // A second animator under the same payload replaces the map entry; the earlier one is not
        // cancelled here and keeps running.
        animators[payload] = animator
        animator.start()
    }

    fun cancelAnimator(payload: String) {
        // Cancels the stored animator, if any, and leaves a null value under the key.
        animators[payload]?.cancel()
        animators[payload] = null
    }

    fun endAnimators() {
        // end() moves each stored animator to its final state and skips null entries. The map
        // keeps all its keys.
        animators.values.forEach {
            it?.end()
        }
    }

    fun clearAnimators() {
        // Drops the references only; running animators are neither cancelled nor ended, so
        // endAnimators must run first if their final state matters.
        animators.clear()
    }
}
