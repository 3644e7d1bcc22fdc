/*
 * Shows a list of trips as cards and turns taps and menu choices into calls on a TripCallbacks
 * listener. Each Trip is wrapped in a TripItem. onBindViewHolder sends it down one of two paths,
 * chosen by its TripType. Plain trips are bound as a Status and joint trips as a ShortJointTrip,
 * each through a header, route-point, price and bottom-info step. Whether a trip is active decides
 * the layout: active cards show the header date/status and price, while inactive cards show the
 * dots menu, bottom status and vote icon. updateItems replaces the list through DiffUtil and
 * reports whether anything changed.
 */
package com.priravik.priravik.ui.adapters

import android.content.Context
import android.content.DialogInterface
import android.content.res.Resources
import android.view.ContextMenu
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.priravik.base.R
import com.priravik.priravik.struct.ShortJointTrip
import com.priravik.priravik.struct.status.Status
import com.priravik.tools.StringExtension
import trip.diff.TripsDiffCallback
import app.common.isVisible
import app.common.makeVisible
import app.common.setGone
import app.common.setVisibilityByState
import app.model.Trip
import app.model.TripType
import app.payment2.OrderPaymentAdapter
import app.ui2.AppUtils
import app.ui2.DialogFactory
import app.ui2.EmptyDialogListener
import app.ui2.ThemeHandler

/**
 * The callbacks are nullable, and every call on them uses a safe call, so with a null listener
 * taps, menus and status/route-index lookups do nothing or yield null. currentCityId only seeds
 * cityId, which is later passed to the diff callback.
 */
class TripsAdapter(
    private val context: Context,
    private val callbacks: TripCallbacks?,
    items: List<Trip>?,
    currentCityId: Int
) : RecyclerView.Adapter<TripsAdapter.TripViewHolder>(), View.OnCreateContextMenuListener {

    /**
     * A null list gives an empty adapter. The stored list is always replaced as a whole (see
     * updateItems) and never changed in place.
     */
    private var items: List<TripItem> = items?.map { TripItem(it) } ?: ArrayList()
    private var cityId = currentCityId
    /**
     * Stable IDs, taken from each trip's endTime through TripItem.id, are turned on only when the
     * app is not the Priravik brand. getItemId follows the same brand check.
     */
    init {
        setHasStableIds(AppUtils.isPriravikBrand().not())
    }

    /**
     * Rebuilds the route rows from scratch on each bind, so a recycled card never keeps rows from
     * its previous trip. The first point gets the "from" icon color and every later point the "to"
     * color; for example, three points give from, to, to. Text color depends on whether the trip
     * is active. Null entries are skipped without adding a row.
     */
    private fun bindStatusRoutePoints(holder: TripViewHolder, item: TripItem, status: Status) {
        holder.routeContainer.removeAllViews()
        for (i in 0 until status.getRoutePoints().size) {
            val point = status.getRoutePoints().getOrNull(i)
            if (point != null) {
                val v = View.inflate(context, R.layout.simple_route_point_layout, null)
                val pointImage = v.findViewById<ImageView>(R.id.point_icon)
                val pointText = v.findViewById<TextView>(R.id.point_text)
                val pointComment = v.findViewById<TextView>(R.id.point_comment)
                pointImage.setColorFilter(ContextCompat.getColor(context, if(i == 0) R.color.IconFromPoint else R.color.IconToPoint))
                if(item.isActive) {
                    pointText.setTextColor(ContextCompat.getColor(context, R.color.TextColorOverAccent))
                    pointComment.setTextColor(ContextCompat.getColor(context, R.color.TextColorOverAccent))
                } else {
                    pointText.setTextColor(AppUtils.resolveThemeColor(context, R.attr.DarkPrimaryTextColor, 0xFF000000.toInt()))
                    pointComment.setTextColor(AppUtils.resolveThemeColor(context, R.attr.DarkPrimaryTextColor, 0xFF000000.toInt()))
                }
                // The route index is asked from the listener per point and handed to the point's
                // own formatter. It is null when there is no listener.
                val routeIndex = callbacks?.getRouteIndex(item.getTrip())
                pointText.text = point.formatText(routeIndex)
                holder.routeContainer.addView(v)
            }
        }
    }

    /**
     * The position is read at click time, not captured at creation, because one holder serves many
     * rows. A click on a row that is being removed is ignored.
     */
    private fun onItemClick(holder: TripViewHolder, adapter: TripsAdapter, view: View) {
        val position = holder.bindingAdapterPosition
        if(position == RecyclerView.NO_POSITION) return
        adapter.callbacks?.onItemClick(adapter.items.getOrNull(position)?.getTrip())
    }

    /**
     * Reports every repeat of an endTime after its first sighting. For example, three trips
     * sharing one endTime produce two reports. runCatching keeps a reporting failure from breaking
     * the list update that calls this.
     */
    private fun reportDuplicateIds(list: List<Trip>) {
        val uniqueIds = mutableSetOf<Long>()
        list.forEach { trip ->
            val id = trip.endTime
            if(!uniqueIds.add(id)) {
                runCatching {
                    FirebaseCrashlytics.getInstance().recordException(RuntimeException("Duplicate IDs in TripsAdapter! $id"))
                }
            }
        }
    }

    /**
     * Joins date and status around the localized Slash string, e.g. date "Mon" and status "Done"
     * give "Mon <Slash> Done". With only a date, the date alone is returned. With no date, the
     * status is returned as is, which may be null or empty; callers hide the text in that case.
     */
    private fun formatDateStatus(date: String?, status: String?): String? {
        var dateStatus: String? = null
        if (!date.isNullOrEmpty()) {
            dateStatus = "$date"
            if (!status.isNullOrEmpty()) {
                dateStatus += " ${context.getString(R.string.Slash)} $status"
            }
        } else {
            dateStatus = status
        }
        return dateStatus
    }

    /**
     * Bottom line for inactive joint trips: the date comes from the trip details and the status
     * from the trip itself. The vote icon is always hidden for joint trips, because they carry no
     * feedback here.
     */
    private fun bindJointTripDate(holder: TripViewHolder, item: TripItem, trip: ShortJointTrip) {
        if(!item.isActive) {
            var dateStatus: String? = formatDateStatus(trip.getDetails()?.getDate(), trip.getStatusText())
            if(!dateStatus.isNullOrEmpty()) {
                holder.bottomStatusText.text = dateStatus
                holder.bottomStatusText.makeVisible()
            } else {
                holder.bottomStatusText.setGone()
            }
        } else {
            holder.bottomStatusText.setGone()
        }
        holder.voteIcon.setGone()
    }

    /**
     * Bottom line for inactive plain trips, plus a thumb icon. Positive feedback takes priority,
     * so a status with both kinds shows thumbs up. Active cards hide both views, because their
     * header carries this information.
     */
    private fun bindStatusInfo(holder: TripViewHolder, item: TripItem, status: Status) {
        if(!item.isActive) {
            var dateStatus: String? = formatDateStatus(status.getDate(), status.getStatusText())
            if(!dateStatus.isNullOrEmpty()) {
                holder.bottomStatusText.text = dateStatus
                holder.bottomStatusText.makeVisible()
            } else {
                holder.bottomStatusText.setGone()
            }
            if(!status.getPositiveFeedback().isNullOrEmpty()) {
                holder.voteIcon.setImageResource(R.drawable.ic_thumb_up)
                holder.voteIcon.makeVisible()
            } else if(!status.getNegativeFeedback().isNullOrEmpty()) {
                holder.voteIcon.setImageResource(R.drawable.ic_thumb_down)
                holder.voteIcon.makeVisible()
            } else {
                // The drawable is cleared as well as hidden, so a recycled holder does not keep
                // the previous trip's thumb.
                holder.voteIcon.setImageDrawable(null)
                holder.voteIcon.setGone()
            }
        } else {
            holder.bottomStatusText.setGone()
            holder.voteIcon.setGone()
        }
    }

    /**
     * For active joint trips the HTML description fills the date slot and the listener supplies
     * the status. The divider is shown only if at least one of them ended up visible. Inactive
     * joint trips show only the dots button, whose listener is reset on every bind so it captures
     * the current item.
     */
    private fun bindJointTripHeader(holder: TripViewHolder, item: TripItem, trip: ShortJointTrip) {
        if(item.isActive) {
            holder.dotsButton.setGone()
            var handled = false
            StringExtension.fromHtml(trip.getDescription() ?: "")?.takeIf { it.isNotEmpty() }?.let { date ->
                holder.dateText.text = date
                // Inside this branch item.isActive is true, so the active date style is always the
                // one applied.
                TextViewCompat.setTextAppearance(holder.dateText, if(item.isActive) R.style.ActiveTripDateStyle
                else if(ThemeHandler.getInstance().isNightMode) R.style.Text_Normal else R.style.TripDateStyle)
                holder.dateText.makeVisible()
                handled = true
            }
            if(!handled) {
                holder.dateText.setGone()
            }
            handled = false
            callbacks?.getStatusText(item.getTrip())?.let { status ->
                if(status.isNotEmpty()) {
                    holder.statusTextView.makeVisible()
                    TextViewCompat.setTextAppearance(holder.statusTextView,
                        if(item.isActive) R.style.ActiveTripStatusStyle
                        else if(ThemeHandler.getInstance().isNightMode) R.style.Text_Title_2 else R.style.TripStatusStyle
                    )
                    holder.statusTextView.text = status
                    handled = true
                }
            }
            if(!handled) {
                holder.statusTextView.setGone()
            }
            // The visibility set just above decides the divider. Within this branch the color
            // condition is false, so BlackDivider is used.
            if(holder.dateText.isVisible() or holder.statusTextView.isVisible()) {
                holder.headerDividerLine.setBackgroundColor(ContextCompat.getColor(context,
                    if(!item.isActive && ThemeHandler.getInstance().isNightMode) R.color.WhiteDivider else R.color.BlackDivider))
                holder.headerDivider.makeVisible()
            } else {
                holder.headerDivider.setGone()
            }
        } else {
            holder.dotsButton.makeVisible()
            holder.dotsButton.setOnClickListener { showJointMenu(this, holder, item, it) }
            holder.dateText.setGone()
            holder.statusTextView.setGone()
            holder.headerDivider.setGone()
        }
    }

    /**
     * Mirrors bindJointTripHeader for plain trips. In the active case the date is shown only when
     * an override date exists, and the text shown is getDate(), not the override value. The dots
     * button is the inactive card's only header element.
     */
    private fun bindStatusHeader(holder: TripViewHolder, item: TripItem, status: Status) {
        if(!item.isActive) {
            holder.dateText.setGone()
            holder.statusTextView.setGone()
            holder.headerDivider.setGone()
            holder.dotsButton.makeVisible()
            holder.dotsButton.setOnClickListener { showStatusMenu(this, holder, status, item, it) }
        } else {
            if(status.getOverrideDate().isNullOrEmpty().not()) {
                if(status.getDate().isNullOrEmpty().not()) {
                    holder.dateText.text = StringExtension.fromHtml(status.getDate())
                    TextViewCompat.setTextAppearance(holder.dateText, if(item.isActive) R.style.ActiveTripDateStyle else R.style.TripDateStyle)
                    holder.dateText.makeVisible()
                } else {
                    holder.dateText.setGone()
                }
            } else {
                holder.dateText.setGone()
            }
            var handled = false
            callbacks?.getStatusText(item.getTrip())?.let { text ->
                if(text.isNotEmpty()) {
                    holder.statusTextView.text = text
                    TextViewCompat.setTextAppearance(holder.statusTextView, if(item.isActive) R.style.ActiveTripStatusStyle else R.style.TripStatusStyle)
                    holder.statusTextView.makeVisible()
                    handled = true
                }
            }
            if(!handled) {
                holder.statusTextView.setGone()
            }
            if(holder.dateText.isVisible() or holder.statusTextView.isVisible()) {
                holder.headerDividerLine.setBackgroundColor(ContextCompat.getColor(context,
                    if(!item.isActive && ThemeHandler.getInstance().isNightMode) R.color.WhiteDivider else R.color.BlackDivider))
                holder.headerDivider.makeVisible()
            } else {
                holder.headerDivider.setGone()
            }
            holder.dotsButton.setGone()
        }
    }

    /**
     * Captures initialItem when the menu opens, so menu actions refer to the trip that was tapped
     * even if the row is rebound before the user chooses. The back-route entry follows
     * status.canReturnRoute() only while the row is still in the adapter; otherwise it stays
     * visible.
     */
    private fun showStatusMenu(
        adapter: TripsAdapter,
        holder: TripViewHolder,
        status: Status,
        initialItem: TripItem,
        view: View
    ) {
        val popupMenu = PopupMenu(ContextThemeWrapper(adapter.context, R.style.PopupMenuStyle), holder.dotsButton)
        popupMenu.setOnMenuItemClickListener {
            return@setOnMenuItemClickListener onStatusMenuItemClick(holder, adapter, initialItem, it)
        }
        popupMenu.inflate(R.menu.dots_menu_ridetab)
        val position = holder.bindingAdapterPosition
        var canBackRoute = if(position != RecyclerView.NO_POSITION) status.canReturnRoute() else true
        popupMenu.menu.findItem(R.id.back_route).isVisible = canBackRoute
        popupMenu.show()
        // onMenuOpened is reported after show(), and only when the holder still maps to an adapter
        // position.
        if(holder.bindingAdapterPosition != RecyclerView.NO_POSITION) {
            adapter.callbacks?.onMenuOpened(initialItem.getTrip())
        }
    }

    /**
     * Returning false for a stale holder or an unknown menu id tells PopupMenu the click was not
     * handled. Repeat and back route call onRouteAction with true and false respectively.
     */
    private fun onStatusMenuItemClick(
        holder: TripViewHolder,
        adapter: TripsAdapter,
        initialItem: TripItem,
        item: MenuItem
    ): Boolean {
        val position = holder.bindingAdapterPosition
        if(position == RecyclerView.NO_POSITION) return false
        when(item.itemId) {
            R.id.delete -> {
                // The dialog is not cancelable, so it closes only through Yes or No. No merely
                // dismisses it, and deletion happens only in the positive branch.
                val dialog = DialogFactory.createDialog(adapter.context, message = adapter.context.getString(R.string.delete_ride_warning),
                    cancelable = false, positiveButtonText = adapter.context.getString(R.string.Yes), negativeButtonText = adapter.context.getString(R.string.No),
                    callbacks = object: EmptyDialogListener() {
                        override fun onNegativeClick(di: DialogInterface?) {
                            di?.dismiss()
                        }

                        // The positive click is the confirming path here. The position is checked again when
                        // the user answers, because the list may have changed while the dialog was
                        // open. Delete is still sent with the trip captured when the menu opened,
                        // not the row's current item.
                        override fun onPositiveClick(di: DialogInterface?) {
                            di?.dismiss()
                            val newPosition = holder.bindingAdapterPosition
                            // Also bounds-checks against the current list size, since updateItems
                            // may have shrunk the list while the dialog was open.
                            if(newPosition != RecyclerView.NO_POSITION && newPosition < adapter.items.size) {
                                adapter.callbacks?.onDeleteTrip(initialItem.getTrip())
                            }
                        }
                    })
                dialog?.show()
            }
            R.id.repeat -> {
                adapter.callbacks?.onRouteAction(initialItem.getTrip(), true)
            }
            R.id.back_route -> {
                adapter.callbacks?.onRouteAction(initialItem.getTrip(), false)
            }
            else -> return false
        }
        return true
    }

    /**
     * Same flow as showStatusMenu for joint trips, except that repeat and back route are always
     * offered because a ShortJointTrip gives no return-route check.
     */
    private fun showJointMenu(
        adapter: TripsAdapter,
        holder: TripViewHolder,
        initialItem: TripItem,
        view: View
    ) {
        val popupMenu = PopupMenu(ContextThemeWrapper(adapter.context, R.style.PopupMenuStyle), holder.dotsButton)
        popupMenu.setOnMenuItemClickListener {
            return@setOnMenuItemClickListener onJointMenuItemClick(holder, adapter, initialItem, it)
        }
        popupMenu.inflate(R.menu.dots_menu_ridetab)
        popupMenu.menu.findItem(R.id.repeat).isVisible = true
        popupMenu.menu.findItem(R.id.back_route).isVisible = true
        popupMenu.show()
        val position = holder.bindingAdapterPosition
        if(position != RecyclerView.NO_POSITION) {
            adapter.callbacks?.onMenuOpened(initialItem.getTrip())
        }
    }

    /**
     * Same flow as onStatusMenuItemClick. Deletion asks for confirmation and re-checks the
     * position on Yes, and route actions fire right away with the trip captured at menu opening.
     */
    private fun onJointMenuItemClick(
        holder: TripViewHolder,
        adapter: TripsAdapter,
        initialItem: TripItem,
        item: MenuItem
    ): Boolean {
        val position = holder.bindingAdapterPosition
        if(position == RecyclerView.NO_POSITION) return false
        when(item.itemId) {
            R.id.delete -> {
                val dialog = DialogFactory.createDialog(adapter.context, message = adapter.context.getString(R.string.delete_ride_warning),
                    cancelable = false, positiveButtonText = adapter.context.getString(R.string.Yes), negativeButtonText = adapter.context.getString(R.string.No),
                    callbacks = object: EmptyDialogListener() {
                        override fun onNegativeClick(di: DialogInterface?) {
                            di?.dismiss()
                        }

                        override fun onPositiveClick(di: DialogInterface?) {
                            di?.dismiss()
                            val newPosition = holder.bindingAdapterPosition
                            if(newPosition != RecyclerView.NO_POSITION && newPosition < adapter.items.size) {
                                adapter.callbacks?.onDeleteTrip(initialItem.getTrip())
                            }
                        }
                    })
                dialog?.show()
            }
            R.id.repeat -> {
                adapter.callbacks?.onRouteAction(initialItem.getTrip(), true)
            }
            R.id.back_route -> {
                adapter.callbacks?.onRouteAction(initialItem.getTrip(), false)
            }
            else -> return false
        }
        return true
    }

    /**
     * Only active joint trips show a price. The description is shown only when an HTML price
     * exists and takes the price text's current color. The breakdown list and divider are always
     * hidden here, because joint trips have no payment list.
     */
    private fun bindJointPrice(holder: TripViewHolder, item: TripItem, trip: ShortJointTrip) {
        if(item.isActive) {
            holder.priceContainer.makeVisible()
            var handled = false
            trip.getPriceDetails()?.let { price ->
                val priceHtml = price.getPriceHtml()
                if(priceHtml != null) {
                    holder.priceText.text = StringExtension.fromHtml(priceHtml)
                    holder.priceText.makeVisible()
                    holder.priceDescriptionText.text = StringExtension.fromHtml(price.getPriceDescription() ?: "")
                    holder.priceDescriptionText.setTextColor(holder.priceText.currentTextColor)
                    holder.priceDescriptionText.makeVisible()
                    handled = true
                }
            }
            if(!handled) {
                holder.priceText.setGone()
                holder.priceDescriptionText.setGone()
            }
            holder.priceDivider.setGone()
            holder.priceDetailsList.setGone()
            // Caps the width the route and price columns are fitted into at two fifths of the full
            // display width. For example, 1080 px gives 432 px. The width is read from system
            // resources, not from the list's own size.
            val menuButtonMaxVisibleWidth = Resources.getSystem().displayMetrics.widthPixels * 2 / 5
            AppUtils.fitViewsToWidth(holder.routeContainer, holder.priceContainer, menuButtonMaxVisibleWidth)
        } else {
            holder.priceContainer.setGone()
        }
    }

    /**
     * Only active plain trips show a price. The payment count picks one of three layouts, and the
     * route and price columns are then fitted to the same width cap as joint trips.
     */
    private fun bindStatusPrice(holder: TripViewHolder, item: TripItem, status: Status) {
        if(item.isActive) {
            holder.priceContainer.makeVisible()
            val payments = status.getPayments()
            // With more than one payment, the total plus a nested breakdown list is shown. With
            // exactly one payment, the total plus that payment's amount is shown. With none, the
            // price texts are hidden.
            if(payments != null && payments.size > 1) {
                holder.priceText.text = status.getTotalPrice()
                holder.priceText.setVisibilityByState(status.getTotalPrice().isNullOrEmpty().not())
                holder.priceDivider.setVisibilityByState(status.getTotalPrice().isNullOrEmpty().not())
                holder.priceDescriptionText.setGone()
                holder.priceDetailsList.makeVisible()
                // One OrderPaymentAdapter is created per holder and kept in priceAdapter. Later
                // binds only swap its items, so the text color copied at creation is not
                // refreshed.
                if(holder.priceAdapter == null) {
                    holder.priceAdapter = OrderPaymentAdapter(payments.toMutableList())
                    holder.priceAdapter?.setTextColor(holder.priceText.currentTextColor)
                    // Vertical scrolling is turned off so the nested breakdown list does not
                    // scroll inside the card.
                    holder.priceDetailsList.layoutManager = object: LinearLayoutManager(context) {
                        override fun canScrollVertically(): Boolean {
                            return false
                        }
                    }
                    holder.priceDetailsList.adapter = holder.priceAdapter
                } else {
                    holder.priceAdapter?.setItems(payments.toMutableList())
                }
            } else {
                holder.priceDetailsList.setGone()
                holder.priceDivider.setGone()
                if(payments != null && payments.isNotEmpty()) {
                    holder.priceText.text = status.getTotalPrice()
                    holder.priceText.setVisibilityByState(status.getTotalPrice().isNullOrEmpty().not())
                    // With exactly one payment, its amount text fills the description under the
                    // total.
                    holder.priceDescriptionText.text = payments.getOrNull(0)?.getAmountText()
                    holder.priceDescriptionText.setTextColor(holder.priceText.currentTextColor)
                    holder.priceDescriptionText.makeVisible()
                } else {
                    holder.priceText.setGone()
                    holder.priceDescriptionText.setGone()
                }
            }
            val menuButtonMaxVisibleWidth = Resources.getSystem().displayMetrics.widthPixels * 2 / 5
            AppUtils.fitViewsToWidth(holder.routeContainer, holder.priceContainer, menuButtonMaxVisibleWidth)
        } else {
            holder.priceContainer.setGone()
        }
    }

    /**
     * Joint-trip version of the route rows. A null point list gives zero rows. Each row shows
     * "name, address", or just the address when the name is empty. The comment line is hidden when
     * empty, and the icon is pinned to the top of the row so it lines up with text that may wrap.
     */
    private fun bindJointRoutePoints(holder: TripViewHolder, item: TripItem, trip: ShortJointTrip) {
        holder.routeContainer.removeAllViews()
        for (i in 0 until (trip.getPoints()?.size ?: 0)) {
            val point = trip.getPoints()?.getOrNull(i)
            if (point != null) {
                val v = View.inflate(context, R.layout.simple_route_point_layout, null)
                val pointImage = v.findViewById<ImageView>(R.id.point_icon)
                val pointText = v.findViewById<TextView>(R.id.point_text)
                val pointComment = v.findViewById<TextView>(R.id.point_comment)
                pointImage.setColorFilter(ContextCompat.getColor(context, if(i == 0) R.color.IconFromPoint else R.color.IconToPoint))
                pointImage.layoutParams?.let {
                    if(it is LinearLayout.LayoutParams) {
                        it.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                    }
                }
                if(item.isActive) {
                    pointText.setTextColor(ContextCompat.getColor(context, R.color.TextColorOverAccent))
                    pointComment.setTextColor(ContextCompat.getColor(context, R.color.TextColorOverAccent))
                } else {
                    pointText.setTextColor(AppUtils.resolveThemeColor(context, R.attr.DarkPrimaryTextColor, 0xFF000000.toInt()))
                    pointComment.setTextColor(AppUtils.resolveThemeColor(context, R.attr.DarkPrimaryTextColor, 0xFF000000.toInt()))
                }
                pointText.text = if(point.getName().isNullOrEmpty()) point.getAddress() else "${point.getName()}, ${point.getAddress()}"
                pointComment.text = point.getComment()
                if(pointComment.text.isNullOrEmpty()) {
                    pointComment.setGone()
                } else {
                    pointComment.makeVisible()
                }
                holder.routeContainer.addView(v)
            }
        }
    }

    override fun getItemCount() = items.size

    /**
     * The card background is set before the null check, so a position with no item still gets the
     * history color. When the theme attribute is missing, the fallback color is 0.
     */
    override fun onBindViewHolder(holder: TripViewHolder, position: Int) {
        val item = items.getOrNull(position)
        holder.cardView.setCardBackgroundColor(AppUtils.resolveThemeColor(context, if(item?.isActive == true) R.attr.BackgroundRideCurrent else R.attr.BackgroundRideHistory, 0))
        if (item == null) return
        // If the trip's class does not match its type, the as? cast yields null and nothing is
        // bound. Trips of any other type are not bound either, so their views keep whatever a
        // previous bind set.
        when(item.getTrip().type) {
            TripType.COMMON_TRIP -> {
                runCatching { item.getTrip() as? Status }.getOrNull()?.let { status ->
                    bindStatusHeader(holder, item, status)
                    bindStatusRoutePoints(holder, item, status)
                    bindStatusPrice(holder, item, status)
                    bindStatusInfo(holder, item, status)
                }
            }
            TripType.SHORT_JOINT_TRIP -> {
                runCatching { item.getTrip() as? ShortJointTrip }.getOrNull()?.let { trip ->
                    bindJointTripHeader(holder, item, trip)
                    bindJointRoutePoints(holder, item, trip)
                    bindJointPrice(holder, item, trip)
                    bindJointTripDate(holder, item, trip)
                }
            }
            else -> {}
        }

    }

    /**
     * Every row uses the single item_trip layout, so one view type covers both trip kinds.
     */
    override fun getItemViewType(position: Int): Int {
        return 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TripViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_trip, parent, false)
        val holder =  TripViewHolder(view)
        // The click listener is attached once per holder, not on every bind. It resolves the row
        // from the holder when clicked.
        view.setOnClickListener { onItemClick(holder, this, it) }
        return holder
    }

    /**
     * Used only while stable IDs are on. An out-of-range position gives -1. With the Priravik
     * brand, NO_ID is returned, matching the setHasStableIds call in init.
     */
    override fun getItemId(position: Int): Long {
        return if(!AppUtils.isPriravikBrand()) {
            items.getOrNull(position)?.id ?: -1L
        } else {
            RecyclerView.NO_ID
        }
    }

    /**
     * Listener for row taps, route actions (repeat = true for repeat, false for back route), menu
     * opening and confirmed deletes. It also supplies the header status text and the per-point
     * route index used during binding.
     */
    interface TripCallbacks {
        fun onItemClick(trip: Trip?)
        fun onRouteAction(trip: Trip, repeat: Boolean)
        fun getStatusText(trip: Trip): CharSequence?
        fun getRouteIndex(trip: Trip): Int?
        fun onMenuOpened(trip: Trip)
        fun onDeleteTrip(trip: Trip)
    }

    /**
     * Thin wrapper that gives a Trip the id and active flag the adapter needs. A trip that is not
     * selectable counts as active. Equality and hash delegate to the wrapped Trip, so two items
     * are equal exactly when their trips are.
     */
    class TripItem(private val trip: Trip) {
        val title: String? get() = trip.title
        val id: Long get() = trip.endTime
        fun getTrip() = trip
        val isActive get() = !trip.isSelectable

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is TripItem) return false
            if (trip != other.trip) return false
            return true
        }

        override fun hashCode(): Int {
            return trip.hashCode()
        }

        override fun toString(): String {
            return "TripItem(trip=$trip)"
        }
    }

    override fun onCreateContextMenu(menu: ContextMenu?, view: View?, menuInfo: ContextMenu.ContextMenuInfo?) {
        // Trips add no entries to the context menu.
    }

    /**
     * Diffs the old items against the new ones without move detection. The changes are first sent
     * to a recorder that only notes whether there are any. The stored list and cityId are swapped
     * before the real dispatch, so the notifications that follow see the new data. Returns true
     * when the adapter was notified. When it returns false, the list is still replaced but no
     * notification is sent.
     */
    fun updateItems(newItems: List<Trip>, cityId: Int): Boolean {
        if(AppUtils.isPriravikBrand()) reportDuplicateIds(newItems)
        val diffCallback = TripsDiffCallback(items, newItems.map { TripItem(it) }, this.cityId, cityId)
        val diff = DiffUtil.calculateDiff(diffCallback, false)
        var changed = false
        // Only records whether the diff contains any update at all.
        diff.dispatchUpdatesTo(object: ListUpdateCallback {
            override fun onInserted(position: Int, count: Int) { changed = true }
            override fun onRemoved(position: Int, count: Int) { changed = true }
            override fun onMoved(fromPosition: Int, toPosition: Int) { changed = true }
            override fun onChanged(position: Int, count: Int, payload: Any?) { changed = true }
        })
        this.cityId = cityId
        this.items = newItems.map { TripItem(it) }
        if(changed) {
            diff.dispatchUpdatesTo(this)
        }
        return changed
    }

    /**
     * Holds the views of one card, looked up once. It also caches the nested payment adapter,
     * which persists across binds for this holder only.
     */
    open inner class TripViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cardView: CardView = itemView.findViewById(R.id.cvRoot)
        private val contentLayout: ViewGroup = itemView.findViewById(R.id.clContent)
        val dateText: TextView = itemView.findViewById(R.id.tvStatusDate)
        val statusTextView: TextView = itemView.findViewById(R.id.tvStatus)
        val dotsButton: View = itemView.findViewById(R.id.ivDots)
        val headerDivider: View = itemView.findViewById(R.id.flHeaderDivider)
        val headerDividerLine: View = itemView.findViewById(R.id.vHeaderDivider)
        val routeContainer: LinearLayout = itemView.findViewById(R.id.llRouteInfoContainer)
        val priceContainer: ViewGroup = itemView.findViewById(R.id.llPriceContainer)
        val priceText: TextView = itemView.findViewById(R.id.tvPrice)
        val priceDescriptionText: TextView = itemView.findViewById(R.id.tvPriceDescription)
        val priceDivider: View = itemView.findViewById(R.id.vPriceDivider)
        val priceDetailsList: RecyclerView = itemView.findViewById(R.id.rvPriceDetails)
        val bottomStatusText: TextView = itemView.findViewById(R.id.tvBottomStatus)
        val voteIcon: ImageView = itemView.findViewById(R.id.ivVote)
        var priceAdapter: OrderPaymentAdapter? = null
    }
}
