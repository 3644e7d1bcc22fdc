/*
 * Shows saved route, place and history templates in one RecyclerView list, grouped by type, with a
 * null entry as the section header before each group. The constructor and updateTemplates both run
 * insertHeaders, which sorts the list and adds the headers; every view type, bind and drag check
 * then reads that same templates list. An ItemTouchHelper reorders rows by long-press drag within
 * one type and records the start and end (position, id) pairs, reporting the move through
 * Callbacks.onMove once the drag ends. A tap on a colored icon arms shortcut creation, and a
 * second tap on the same row pins a launcher shortcut.
 */
package ui.adapters

import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.Icon
import android.os.Build
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import app.common.makeVisible
import app.common.setGone
import app.common.setInvisible
import app.ui2.AppUtils
import app.interactor.AuthInteractor
import app.ui.misc.PlateRenderer
import app.ui.misc.ToastUtils
import app.services.AppServices
import ui.FavoritesDiffCallback
import app.tariffs.widget.DebouncedClickListener

import com.priravik.base.R
import com.priravik.priravik.struct.Template

import java.util.Collections
import java.util.Locale

/**
 * Обычный адаптер для отображения всех типов
 */
class FavoritesAdapter(
        private val context: Context,
        templates: List<Template?>,
        private val callbacks: Callbacks
) : RecyclerView.Adapter<FavoritesAdapter.BaseViewHolder>() {
    /**
     * Колбеки
     */
    interface Callbacks {
        /**
         * Receives the template id and its type, with 0 used when the type is null; the row's own
         * click listener reports it.
         */
        fun onDelete(id: Long, type: Int)
        /**
         * Fired from the edit button with the template id and its type, or 0 when the type is
         * null.
         */
        fun onEdit(id: Long, type: Int)
        /**
         * Fired by the clear button, which is shown only on the history section header.
         */
        fun onHeaderClick()
        /**
         * Receives the ids of the dragged template and of the template it was last dropped over,
         * never positions.
         */
        fun onMove(fromId: Long, toId: Long)
        /**
         * Fired when a drag starts.
         */
        fun onScrollStop()
        /**
         * Fired on every return to the idle state, before any onMove.
         */
        fun onRefresh()
        /**
         * Fired right after the pin request or broadcast is sent.
         */
        fun onPinShortcut()
    }

    /**
     * Common base so onCreateViewHolder can return either header or item holders.
     */
    abstract inner class BaseViewHolder(view: View) : ViewHolder(view)

    /**
     * Looks up the views shared by all item rows in item_favorite and makes the edit button
     * visible on creation.
     */
    abstract inner class ItemViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val iconText: TextView
        val titleText: TextView
        val subtitleText: TextView
        val editButton: ImageView

        init {
            iconText = itemView.findViewById<View>(R.id.icon_item_autocomplete) as TextView
            titleText = itemView.findViewById<View>(R.id.title_item_autocomplete) as TextView
            subtitleText = itemView.findViewById<View>(R.id.subtitle_item_autocomplete) as TextView
            editButton = itemView.findViewById<View>(R.id.edit_button) as ImageView
            editButton.makeVisible()
        }
    }

    /**
     * Built for route rows only; adds nothing to ItemViewHolder.
     */
    inner class TripItemViewHolder(itemView: View) : ItemViewHolder(itemView)

    inner class DefaultItemViewHolder(itemView: View) : ItemViewHolder(itemView)

    /**
     * Safe casts leave headerTitle and clearButton null if the layout lacks them, so the binding
     * code uses ?. on them.
     */
    inner class HeaderViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val headerTitle = itemView.findViewById<View>(R.id.item_header_title) as? TextView
        val clearButton = itemView.findViewById<View>(R.id.clear_button) as? Button
        val divider = itemView.findViewById<View>(R.id.item_header_divider)
    }

    /**
     * Holds templates plus the null header entries; adapter positions index straight into it.
     */
    private var templates: MutableList<Template?> = ArrayList()

    /** The templates in their current order, without the section headers. */
    fun getTemplates(): List<Template> = templates.filterNotNull()
    /**
     * Position armed by a first icon tap; -1 means nothing is armed.
     */
    private var pendingShortcutPosition = -1
    private var recyclerView: RecyclerView? = null
    /**
     * (adapter position, template id) taken when the drag starts; (-1, null) when no drag is
     * recorded.
     */
    private var dragStart = Pair<Int, Long?>(-1, null)
    /**
     * Updated on each move step from moveItem; the id stays null while the target is a header or
     * the row itself.
     */
    private var dragEnd = Pair<Int, Long?>(-1, null)
    private var dragEnabled = true

    /**
     * Resolved on first use, from bindItem, so the adapter can be built before the router is
     * needed.
     */
    private val cityInfoProvider = lazy { AppServices.from(context).router }
    val cityInfo: AuthInteractor
        get() = cityInfoProvider.value

    /**
     * Drives reordering: long-press starts a drag, swipe is off, and moves are allowed only
     * between rows of the same type.
     */
    private val touchHelper = ItemTouchHelper(object : ItemTouchHelper.Callback() {
        override fun isLongPressDragEnabled(): Boolean = true

        override fun isItemViewSwipeEnabled(): Boolean = false

        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: ViewHolder): Int {
            // Headers, history rows and every row while dragEnabled is false get no drag flags, so
            // they cannot be picked up.
            val dragFlags = if (viewHolder.isDraggable()) {
                ItemTouchHelper.UP or ItemTouchHelper.DOWN
            } else {
                0
            }
            return makeMovementFlags(dragFlags, 0)
        }

        override fun onSelectedChanged(viewHolder: ViewHolder?, actionState: Int) {
            super.onSelectedChanged(viewHolder, actionState)
            when (actionState) {
                ItemTouchHelper.ACTION_STATE_DRAG -> {
                    // The id is read from the list at drag start, because positions shift while
                    // the item moves.
                    dragStart = Pair(viewHolder?.adapterPosition ?: -1, this@FavoritesAdapter.templates.getOrNull(viewHolder?.adapterPosition ?: -1)?.id)
                    dragEnd = Pair(-1, null)
                    // Fires onScrollStop as the drag begins.
                    callbacks.onScrollStop()
                }
                ItemTouchHelper.ACTION_STATE_IDLE -> {
                    // onRefresh fires on every idle transition, even when no drag happened.
                    callbacks.onRefresh()
                    if (dragStart.second != null &&
                            dragEnd.second != null) {
                        // Dropping back on the starting row or never crossing a same-type row
                        // sends no onMove.
                        if (dragStart.second != dragEnd.second) {
                            callbacks.onMove(dragStart.second!!, dragEnd.second!!)
                        }
                    }
                }
            }
        }

        override fun clearView(recyclerView: RecyclerView, viewHolder: ViewHolder) {
            // onChildDraw sets these translations itself, so clearView must reset them or the
            // released row stays offset.
            viewHolder.itemView.translationX = 0F
            viewHolder.itemView.translationY = 0F
            ViewCompat.setElevation(viewHolder.itemView, 0F)
            // Restores the theme background that onChildDraw swapped for the pressed color.
            viewHolder.setItemBackground(false)
        }

        override fun canDropOver(
            recyclerView: RecyclerView,
            current: ViewHolder,
            target: ViewHolder
        ): Boolean {
            // Headers are null and never match, so a row can't cross into another section.
            return isSameType(current.adapterPosition, target.adapterPosition)
        }

        override fun onChildDraw(
            c: Canvas,
            recyclerView: RecyclerView,
            viewHolder: ViewHolder,
            dX: Float,
            dY: Float,
            actionState: Int,
            isCurrentlyActive: Boolean
        ) {
            // super is not called; the row is moved only through these translations.
            viewHolder.itemView.translationX = dX
            viewHolder.itemView.translationY = dY
            if (isCurrentlyActive) {
                viewHolder.setItemBackground(true)
                // A large elevation keeps the dragged row drawn above its neighbours.
                ViewCompat.setElevation(viewHolder.itemView, 9999F)
            }
        }

        // Swiping is disabled, so there is nothing to handle here.
        override fun onSwiped(viewHolder: ViewHolder, direction: Int) {}

        override fun onMove(recyclerView: RecyclerView, viewHolder: ViewHolder, target: ViewHolder): Boolean {
            // Always returns true, so the helper treats each step as done, even when moveItem
            // leaves the list unchanged.
            moveItem(viewHolder.adapterPosition, target.adapterPosition)
            return true
        }

    })

    /**
     * Copies the caller's list into a new ArrayList before the headers are added.
     */
    init {
        val list = ArrayList<Template?>()
        list.addAll(templates)
        this.templates = list
        // The headers are inserted into this.templates.
        insertHeaders(list)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The helper and recyclerView follow attach and detach so updateTemplates can re-attach to
        // the current view.
        touchHelper.attachToRecyclerView(recyclerView)
        this@FavoritesAdapter.recyclerView = recyclerView
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        when (getItemViewType(position)) {
            // A header takes its title from the row after it; for example a header at 3 followed
            // by a history row shows addresses_from_history with the clear button.
            TITLE_TYPE -> with(holder as HeaderViewHolder) {
                val index = position + 1
                if (index < templates.size) {
                    val favorite = templates[index]
                    // Only the first header hides its divider, so sections below it are separated
                    // by a line.
                    if (position == 0) {
                        divider.setGone()
                    } else {
                        divider.makeVisible()
                    }
                    // A header with nothing after it, or only another header, keeps whatever title
                    // the holder had before.
                    if (favorite != null) {
                        when (favorite.type) {
                            TEMPLATE_TYPE_ROUTE -> {
                                headerTitle?.setText(R.string.nav_title_trips)
                                clearButton.setGone()
                            }
                            TEMPLATE_TYPE_PLACE -> {
                                headerTitle?.setText(R.string.Addresses)
                                clearButton.setGone()
                            }
                            TEMPLATE_TYPE_HISTORY -> {
                                headerTitle?.setText(R.string.addresses_from_history)
                                clearButton.makeVisible()
                            }
                        }
                    }
                }
            }
            ROUTE_ITEM_TYPE,
            PLACE_ITEM_TYPE,
            HISTORY_ITEM_TYPE -> with(holder as ItemViewHolder) {
                // Route and place rows share one binding; bindItem handles the history differences
                // itself.
                bindItem(holder, position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            TITLE_TYPE -> HeaderViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_favorites_header,
                    parent,
                    false))
                    .apply {
                        // Only header holders get a click listener here; item listeners are set on
                        // every bind.
                        clearButton?.setOnClickListener { onHeaderClick(this@FavoritesAdapter, it) }
                    }
            ROUTE_ITEM_TYPE -> TripItemViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.item_favorite, parent, false))
            // NONE_TYPE and any other unknown view type end in the else branch, which throws.
            PLACE_ITEM_TYPE,
            HISTORY_ITEM_TYPE -> DefaultItemViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.item_favorite, parent, false))
            else -> throw NullPointerException()
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Releases the helper so it keeps no reference to the detached view.
        touchHelper.attachToRecyclerView(null)
        this@FavoritesAdapter.recyclerView = null
    }

    /**
     * Read by isDraggable when a drag is about to start, so it does not cancel a drag already in
     * progress.
     */
    fun setDragEnabled(dragEnabled: Boolean) {
        this.dragEnabled = dragEnabled
    }

    /**
     * Replaces the list in place with a diff animation; newTemplates is sorted and gets headers
     * inserted, so the caller's list is changed.
     */
    fun updateTemplates(newTemplates: MutableList<Template?>, type: Int) {
        sourceType = type
        // Detaching the helper first ends any drag in progress before positions change.
        touchHelper.attachToRecyclerView(null)
        // A shortcut armed on the old list must not fire on whatever row now holds that position.
        pendingShortcutPosition = -1
        dragStart = Pair(-1, null)
        dragEnd = Pair(-1, null)
        insertHeaders(newTemplates)
        // Compares the old list with headers to the new one with headers, without move detection.
        val diff = DiffUtil.calculateDiff(FavoritesDiffCallback(templates, newTemplates), false)
        templates = newTemplates
        diff.dispatchUpdatesTo(this)
        // recyclerView is null when detached, and attaching null then leaves the helper off.
        touchHelper.attachToRecyclerView(recyclerView)
    }

    /**
     * Returns -1 until updateTemplates has been called.
     */
    fun getSourceType() = sourceType

    override fun getItemCount(): Int {
        return templates.size
    }

    /**
     * A null entry is a header; for example [null, route, null, place] gives TITLE, ROUTE_ITEM,
     * TITLE, PLACE_ITEM.
     */
    override fun getItemViewType(position: Int): Int {
        if (templates[position] == null) {
            return TITLE_TYPE
        }
        val favoriteTemplate = templates[position]
        when (favoriteTemplate!!.type) {
            TEMPLATE_TYPE_ROUTE -> return ROUTE_ITEM_TYPE
            // History templates share the place view type, so HISTORY_ITEM_TYPE does not come from
            // here.
            TEMPLATE_TYPE_PLACE, TEMPLATE_TYPE_HISTORY -> return PLACE_ITEM_TYPE
        }
        // Reached for any template type other than 0, 1 or 2.
        return NONE_TYPE
    }

    /**
     * Moves the item at dragEnd's position to dragStart's position, then clears both records; with
     * no full record nothing happens.
     */
    fun commitMove() {
        if (dragStart.first != -1 && dragEnd.first != -1 && dragStart.first != dragEnd.first) {
            // Changes the list without notifying the adapter.
            reorder(dragEnd.first, dragStart.first)
            dragStart = Pair(-1, null)
            dragEnd = Pair(-1, null)
        }
    }

    /**
     * Returns a new list of the templates without headers, in their current displayed order.
     */
    fun copyTemplates(): List<Template> {
        val list = ArrayList<Template?>()
        list.addAll(templates)
        return list.filterNotNull()
    }

    /**
     * Sets every row's text, icon and listeners; listeners are replaced on every bind, so each
     * captures this bind's template and position.
     */
    private fun BaseViewHolder.bindItem(holder: ItemViewHolder, position: Int) {
        // Positions past the list end skip the content and leave the holder as it was.
        if (templates.size <= position) {
            return
        }

        val favoriteTemplate = templates[position]
        if (favoriteTemplate != null) {
            // The route text depends on the current city id, which may be null.
            val city = cityInfo.getCity()
            val address = AppUtils.buildRouteText(city?.id, favoriteTemplate.route)
            // History rows show the address as their title and fall back to the saved title when
            // it is empty; they never show a subtitle.
            if (favoriteTemplate.type == TEMPLATE_TYPE_HISTORY) {
                if (address.isNotEmpty()) {
                    holder.titleText.text = address
                    holder.subtitleText.setGone()
                } else {
                    holder.titleText.text = favoriteTemplate.title
                    holder.subtitleText.setGone()
                }
            } else {
                holder.titleText.text = favoriteTemplate.title
                // Other rows keep the saved title and show the address as subtitle only when it is
                // not empty.
                if (address.isNotEmpty()) {
                    holder.subtitleText.makeVisible()
                    holder.subtitleText.text = address
                } else {
                    holder.subtitleText.setGone()
                }
            }
            val favColor = favoriteTemplate.color
            // Rows without a color show no icon, but keep its space, since setInvisible is used.
            if (!favColor.isNullOrEmpty()) {
                holder.iconText.makeVisible()
                // mutate() lets this row's drawable be tinted without changing the one other rows
                // share.
                val current = holder.iconText.background.mutate().current as GradientDrawable
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
                current.setColor(Color.parseColor(favColor))
                val text = holder.titleText.text
                if (!text.isNullOrEmpty()) {
                    // The icon letter is the first character of the title text just set,
                    // uppercased; a title "home" gives "H".
                    holder.iconText.text = text[0].toString().uppercase(Locale.getDefault())
                    // The letter color comes from PlateRenderer.contrastTextColor for the fill
                    // color.
                    holder.iconText.setTextColor(Color.parseColor(PlateRenderer.contrastTextColor(favColor)))
                }
            } else {
                holder.iconText.setInvisible()
            }

            holder.editButton.contentDescription = context.getString(R.string.EditFavorite)
            // DebouncedClickListener is built with 1000L, and a template with a null id sends no
            // callback.
            holder.editButton.setOnClickListener(object : DebouncedClickListener(1000L) {
                override fun onThrottledClick(view: View?) {
                    favoriteTemplate.id?.let {
                        callbacks.onEdit(it, favoriteTemplate.type ?: 0)
                    }
                }
            })

            // A tap on the whole row reports onDelete, not onEdit.
            holder.itemView.setOnClickListener(object : DebouncedClickListener(1000L) {
                override fun onThrottledClick(view: View?) {
                    favoriteTemplate.id?.let {
                        callbacks.onDelete(it, favoriteTemplate.type ?: 0)
                    }
                }
            })

            // The icon is also the shortcut button; see onShortcutClick for the two-tap rule.
            holder.iconText.contentDescription = context.getString(R.string.shortcut_creation)
            holder.iconText.setOnClickListener {
                onShortcutClick(position, this@FavoritesAdapter, favoriteTemplate, holder, it)
            }
        }
        // Resets the pressed color for a holder that was dragged before being reused.
        holder.setItemBackground(false)
    }

    /**
     * Each step the helper reports moves the item one step and records the target for the drop
     * callbacks.
     */
    private fun moveItem(fromPosition: Int, toPosition: Int) {
        // The target is recorded even when the position did not change.
        dragEnd = Pair(toPosition, null)
        if (fromPosition == toPosition) {
            return
        }

        val fromTemplate = templates[fromPosition]
        val toTemplate = templates[toPosition]

        // A header target records a null id, and ACTION_STATE_IDLE then sends no onMove.
        dragEnd = Pair(toPosition, toTemplate?.id)

        // Only the record is kept when either side is a header; the list is left unchanged.
        if (fromTemplate == null || toTemplate == null) {
            return
        }

        // The list must change before notifyItemMoved so the adapter agrees with what is shown.
        reorder(fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)
    }

    /**
     * Removes then inserts, so items in between shift by one; moving 2 to 5 puts the old 3, 4 and
     * 5 at 2, 3 and 4.
     */
    private fun reorder(fromPosition: Int, toPosition: Int) {
        val template = templates[fromPosition]
        templates.removeAt(fromPosition)
        templates.add(toPosition, template)
    }

    /**
     * Collections.sort is stable, so templates that compare equal keep their order.
     */
    private fun sortTemplates(templateList: MutableList<Template?>) {
        Collections.sort(templateList) { t, t1 ->
            compareTemplates(t, t1)
        }
    }

    /**
     * Nulls compare greater than any template, so they sort last. A lower type sorts first. Within
     * the same type, the template with the smaller position sorts first.
     */
    private fun compareTemplates(
        template: Template?,
        template1: Template?
    ): Int {
        // Two nulls compare equal, so headers already in the list keep their order among
        // themselves at the end.
        if (template == null && template1 == null) {
            return 0
        }
        if (template == null) {
            return 1
        }
        if (template1 == null) {
            return -1
        }
        // A null type or position counts as 0.
        val favoriteType = template.type ?: 0
        val favoriteType1 = template1.type ?: 0
        // For example types 1 and 0 give 1, so the place sorts after the route; two routes at
        // positions 2 and 5 give -1.
        if (favoriteType >= favoriteType1) {
            if (favoriteType > favoriteType1 || (template.position ?: 0) > (template1.position ?: 0)) {
                return 1
            }
            if ((template.position ?: 0) < (template1.position ?: 0)) {
                return -1
            }
        } else if (favoriteType < favoriteType1) {
            return -1
        }
        return 0
    }

    /**
     * pressed is true only while a row is being dragged.
     */
    private fun RecyclerView.ViewHolder.setItemBackground(pressed: Boolean) {
        if (pressed) {
            itemView.setBackgroundColor(ContextCompat.getColor(context,
                R.color.bg_item_normal_state))
        } else {
            val backgroundColorAttr = TypedValue()
            // The theme attribute is resolved on each bind, so the idle background follows the
            // current theme.
            context.theme.resolveAttribute(R.attr.BackgroundWindowColor, backgroundColorAttr, true)
            itemView.setBackgroundColor(backgroundColorAttr.data)
        }
    }

    // Sorts the list and inserts a null entry as a section header before each group of one type
    private fun insertHeaders(list: MutableList<Template?>) {
        // Sorting first puts each type in one block, so a single pass can add one header before
        // each block.
        sortTemplates(list)
        // Once any header is met this stays true, so later rows of the same type get no extra
        // header.
        var lastFound = false
        var lastType = -1
        var i = 0
        // Types 0, 0, 1 become null, 0, 0, null, 1; each insertion steps back one so the loop then
        // reads the new null.
        while (i < list.size) {
            val favorite = list[i]
            if (favorite == null) {
                lastFound = true
            } else {
                val type = favorite.type ?: 0
                // A row that continues the current type needs a header only when none has been
                // seen yet.
                if (lastType == type) {
                    if (!lastFound) {
                        list.add(i, null)
                        i--
                    }
                } else {
                    // A new type always gets a header inserted before its first row.
                    list.add(i, null)
                    i--
                    lastType = type
                }
            }
            i++
        }
    }

    /**
     * A drag needs drag enabled, a real row at this position and a type other than history.
     */
    private fun ViewHolder.isDraggable(): Boolean {
        return dragEnabled &&
                templates.size > adapterPosition &&
                templates[adapterPosition] != null &&
                templates[adapterPosition]!!.type != TEMPLATE_TYPE_HISTORY
    }

    /**
     * Returns false for out-of-range positions, headers, or rows of different types.
     */
    private fun isSameType(draggingPosition: Int, dropPosition: Int): Boolean {
        var sameType = false
        if (templates.size > draggingPosition && templates.size > dropPosition) {
            val favoriteDragging = templates.getOrNull(draggingPosition)
            val favoriteDrop = templates.getOrNull(dropPosition)
            // Both types are compared as nullable ints, so two null types also match.
            if (favoriteDrop != null && favoriteDragging != null && favoriteDrop.type == favoriteDragging.type) {
                sameType = true
            }
        }
        return sameType
    }

    /**
     * Set only by updateTemplates.
     */
    private var sourceType: Int = -1

    companion object {
        /**
         * Adapter view types, separate from the template type values below.
         */
        private const val NONE_TYPE = 1
        private const val TITLE_TYPE = 2
        private const val ROUTE_ITEM_TYPE = 3
        private const val PLACE_ITEM_TYPE = 4
        private const val HISTORY_ITEM_TYPE = 5

        /**
         * Template type values; sortTemplates also orders sections by these numbers, so routes
         * come first, then places, then history.
         */
        private const val TEMPLATE_TYPE_ROUTE = 0
        private const val TEMPLATE_TYPE_PLACE = 1
        private const val TEMPLATE_TYPE_HISTORY = 2

        // The first click only arms the shortcut creation, the second click on the same item creates it
        private fun onShortcutClick(position: Int,
                                    adapter: FavoritesAdapter,
                                    favoriteTemplate: Template,
                                    holder: ItemViewHolder,
                                    view: View) {

            // Tapping the armed row clears the mark, so a third tap arms again; tapping another
            // row moves the mark to that row.
            if (position == adapter.pendingShortcutPosition) {
                adapter.pendingShortcutPosition = -1
                // The shortcut reopens this app's launch activity with the template id as an
                // extra.
                val launchIntent: Intent? = adapter.context.packageManager.getLaunchIntentForPackage(adapter.context.packageName)

                if (launchIntent != null) {
                    // These flags start the app in a new task and clear any existing one.
                    launchIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    launchIntent.putExtra("template_id", favoriteTemplate.id)
                    // The icon is built from the color and the title's first letter; any failure,
                    // such as an empty title, leaves the bitmap null.
                    var bitmap: Bitmap? = null
                    try {
                        bitmap = PlateRenderer.createColorCircle(adapter.context,
                            favoriteTemplate.color ?: "",
                            holder.titleText.text[0].toString().uppercase(Locale.getDefault()), true)
                    } catch (e: Throwable) {
                    }

                    // Before Android O shortcuts are asked for by broadcast; from O on,
                    // ShortcutManager is used.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        val shortcutintent = Intent()
                        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent)
                        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME, holder.titleText.text)
                        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON, bitmap)
                        // The broadcast carries no duplicate extra set to true, so a launcher that
                        // reads it should not add the same shortcut twice.
                        shortcutintent.action = "com.android.launcher.action.INSTALL_SHORTCUT"
                        shortcutintent.putExtra("duplicate", false)
                        val toastUtils = ToastUtils
                        toastUtils.cancel()
                        toastUtils.showSingleToast(adapter.context, R.string.shortcut_creation, false)
                        try {
                            adapter.context.applicationContext.sendBroadcast(shortcutintent)
                        } catch (e: Throwable) {
                        }
                        adapter.callbacks.onPinShortcut()
                    } else {
                        // The shortcut id is the template id as a string, so one template always
                        // maps to the same shortcut id.
                        val shortcutManager = adapter.context.getSystemService(Context.SHORTCUT_SERVICE) as ShortcutManager
                        val shortcutInfo = ShortcutInfo.Builder(adapter.context, favoriteTemplate.id.toString())
                        // A null bitmap falls back to the app icon drawable.
                        if (bitmap != null) {
                            shortcutInfo.setIcon(Icon.createWithBitmap(bitmap))
                        } else {
                            shortcutInfo.setIcon(Icon.createWithResource(adapter.context, R.drawable.icon))
                        }
                        shortcutInfo.setShortLabel(holder.titleText.text)
                        shortcutInfo.setIntent(launchIntent)
                        // Passing null for the result callback means no confirmation is received
                        // when the user accepts or declines.
                        shortcutManager.requestPinShortcut(shortcutInfo.build(), null)
                        adapter.callbacks.onPinShortcut()
                    }
                    // Safe only once the broadcast or request above has been built from the
                    // bitmap.
                    bitmap?.recycle()
                }
            } else {
                // A first tap only arms the shortcut and shows the confirm toast.
                adapter.pendingShortcutPosition = position
                ToastUtils.showSingleToast(adapter.context, R.string.shortcut_creation_confirm, false)
            }
        }

        /**
         * The view argument is not read; every clear button reports the same callback.
         */
        private fun onHeaderClick(adapter: FavoritesAdapter, view: View) {
            adapter.callbacks.onHeaderClick()
        }
    }
}
