/*
 * Shows a list of push messages as cards, each with an optional header (a colour block, a cached
 * image, an icon or a WebView), a title, a message, up to three buttons and a delivery date. The
 * adapter keeps its own mutable list, which submitItems, updateItem, removeItem and
 * swipe-to-dismiss change, always matching items by uuid. Display flags are read when the adapter
 * is attached and when rows are bound. So setDisplayFlags has to run before attachment for the
 * swipe flag to apply, and before binding for the others. WebView rows are blanked when detached
 * and rebound when they return to the window.
 */
package com.priravik.priravik.feature.notifications

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.priravik.base.R
import com.priravik.priravik.struct.DialogButton
import com.priravik.priravik.struct.PushMessage
import app.ui.binding.NotificationItemBinding
import app.tariffs.widget.PanelStateListener
import cache.PictureCache
import pictures.PictureType
import app.ui.misc.PlateRenderer
import app.ui2.AppUtils
import app.ui2.LanguageHandler
import app.ui2.dpToPx
import app.ui2.resolveAttributeValue
import app.common.makeVisible
import app.common.setGone
import app.common.setInvisible
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone

/**
 * Taps, button presses, swipes and appearances are reported through the nullable callbacks. When
 * callbacks is null, the rows still render but no action goes anywhere.
 */
class NotificationsAdapter(
    private val context: Context,
    private val pictureCache: PictureCache,
    private var items: MutableList<PushMessage>,
    private val callbacks: NotificationCallbacks?
) : RecyclerView.Adapter<NotificationsAdapter.NotificationViewHolder>(),
    PanelStateListener {

    /**
     * Nothing here calls a notify method when these flags change, so rows already bound keep their
     * old look until they are bound again.
     */
    private var highlightCurrent: Boolean = true
    private var swipeEnabled: Boolean = true
    private var showDates: Boolean = true
    /**
     * Allows only a swipe toward the start edge, with no drag-to-reorder, because onMove always
     * returns false.
     */
    private val itemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.Callback() {
        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
            makeMovementFlags(0, ItemTouchHelper.START);

        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean = false

        // The row must travel 70% of its width before the swipe counts. A shorter swipe snaps
        // back.
        override fun getSwipeThreshold(viewHolder: RecyclerView.ViewHolder): Float = 0.7f;

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            // A stale position gives getOrNull a null item. Nothing is removed then, but
            // onItemSwiped is still called with null.
            val position = viewHolder.adapterPosition
            val item = items.getOrNull(position)
            // The row is removed from the list before the callback runs. Any exception from either
            // step is swallowed.
            runCatching {
                item?.let(this@NotificationsAdapter::removeItem)
                callbacks?.onItemSwiped(item)
            }
        }
    });

    /**
     * Registers the adapter with the picture cache as a listener for as long as it is attached. It
     * is removed in onDetachedFromRecyclerView.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        pictureCache.addListener(this)
        // The swipe helper is attached only if swipeEnabled is true at this moment. Turning the
        // flag on later has no effect until the adapter is attached again.
        if (swipeEnabled)
            itemTouchHelper.attachToRecyclerView(recyclerView)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        pictureCache.removeListener(this)
        itemTouchHelper.attachToRecyclerView(null)
        super.onDetachedFromRecyclerView(recyclerView)
    }

    /**
     * Called through the PanelStateListener interface. It only forwards to onEmptyAction.
     */
    override fun onReset() {
        callbacks?.onEmptyAction()
    }

    // ### RecyclerView.Adapter ###

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationViewHolder {
        val binding = NotificationItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return NotificationViewHolder(binding)
    }

    /**
     * Every view's visibility is set on every path, so a recycled holder never keeps the state of
     * the item it showed before.
     */
    override fun onBindViewHolder(holder: NotificationViewHolder, position: Int) {
        val item = items.getOrNull(position)

        holder.itemView.setOnClickListener { callbacks?.onHeaderClick() }

        val b = holder.binding
        // Clears the "blanked on detach" mark. A fresh bind already loads the content, so
        // onViewAttachedToWindow must not reload it.
        b.htmlView.tag = null
        // A message whose isShown is false or null gets the highlight colour at alpha 128 of 255,
        // about half opacity, when highlighting is on.
        if (highlightCurrent && item?.isShown != true)
            holder.binding.container.setBackgroundColor(
                ColorUtils.setAlphaComponent(
                    context.resolveAttributeValue(R.attr.BackgroundRideCurrent),
                    128
                )
            )
        else
            holder.binding.container.setBackgroundColor(Color.TRANSPARENT)
        val params = item?.params
        val customHeader = params?.customHeader
        val htmlContent = params?.htmlContent
        val buttons = params?.buttons

        // The header is chosen in this order: a custom header with a background colour, then its
        // image URL, then its icon URL, then HTML content, and finally no header.
        if (customHeader != null) {
            if (!customHeader.backgroundColor.isNullOrEmpty()) {
                // Custom header color
                b.htmlView.setGone()
                b.topImage.makeVisible()
                b.topImageText.makeVisible()
                b.topLoader.setGone()
                b.icon.setGone()
                // If the string cannot be parsed, for example a malformed hex value, the header
                // falls back to the Accent colour.
                val headerColor = runCatching { Color.parseColor(customHeader.backgroundColor) }
                    .getOrDefault(ContextCompat.getColor(context, R.color.Accent))
                b.topImage.setImageDrawable(ColorDrawable(headerColor))
                b.topImage.maxHeight = context.dpToPx(100)
                b.topImageText.text = customHeader.title
                val black = Color.parseColor(PlateRenderer.colorToHex(headerColor))
                b.topImageText.setTextColor(black)
            } else {
                // Custom image header
                val imageUrl = customHeader.imageUrl
                if (!imageUrl.isNullOrBlank()) {
                    b.htmlView.setGone()
                    b.topImage.makeVisible()
                    b.topImageText.setGone()
                    b.icon.setGone()
                    // Only the cache is checked here, with no waiting on a download. When the
                    // bitmap is missing, the image stays invisible so it keeps its space, and the
                    // loader is shown in its place.
                    val pic = pictureCache.getBitmap(imageUrl, PictureType.PRIMARY)
                    if (pic != null) {
                        b.topLoader.setGone()
                        b.topImage.setImageBitmap(pic)
                    } else {
                        b.topImage.setInvisible()
                        b.topLoader.makeVisible()
                    }
                } else {
                    // Custom icon header
                    val iconUrl = customHeader.iconUrl
                    if (!iconUrl.isNullOrBlank()) {
                        b.htmlView.setGone()
                        b.topImage.setGone()
                        b.topImageText.setGone()
                        b.topLoader.setGone()

                        // Unlike the image header, a missing icon is hidden rather than replaced
                        // by a loader.
                        val pic = pictureCache.getBitmap(iconUrl, PictureType.PRIMARY)
                        if (pic != null) {
                            b.icon.setImageBitmap(pic)
                            b.icon.makeVisible()
                        } else {
                            b.icon.setGone()
                        }
                    } else {
                        b.htmlView.setGone()
                        b.topImage.setGone()
                        b.topImageText.setGone()
                        b.topLoader.setGone()
                        b.icon.setGone()
                    }
                }
            }
        } else if (htmlContent != null
            && AppUtils.canOpenWebLinks(context)
            && context.packageManager?.hasSystemFeature(PackageManager.FEATURE_WEBVIEW) == true
        ) {
            b.htmlView.makeVisible()
            b.icon.setGone()
            b.topImage.setGone()
            b.topImageText.setGone()
            // The loader starts visible. For inline HTML it is hidden right away, and for a URL it
            // is hidden in onPageFinished.
            b.topLoader.makeVisible()

            val html = htmlContent.html
            val url = htmlContent.url

            when {
                // Inline HTML takes precedence when both html and url are set.
                html != null -> {
                    b.htmlView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
                    b.topLoader.setGone()
                }
                url != null -> {
                    b.htmlView.webViewClient = object : WebViewClient() {
                        override fun onPageFinished(view: WebView?, url: String?) {
                            super.onPageFinished(view, url)
                            // Hide the loader once the page has loaded
                            runCatching { holder.binding.topLoader.setGone() }
                        }

                        // Returning true after calling loadUrl keeps every navigation inside this
                        // WebView, instead of handing it to another app.
                        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                            // Load page inside app
                            if (url != null && view != null) {
                                view.loadUrl(url)
                            }
                            return true
                        }
                    }
                    b.htmlView.loadUrl(url)
                }
                else -> {
                    b.htmlView.setGone()
                    b.topLoader.setGone()
                }
            }

        } else {
            b.htmlView.setGone()
            b.topImage.setGone()
            b.topImageText.setGone()
            b.topLoader.setGone()
            b.icon.setGone()
        }
        // Visibility is decided from the text the views actually received, so both null and empty
        // strings hide them.
        b.title.text = params?.text
        b.message.text = item?.spannableMessage

        if (b.title.text.isNullOrEmpty())
            b.title.setGone()
        else
            b.title.makeVisible()

        if (b.message.text.isNullOrEmpty())
            b.message.setGone()
        else
            b.message.makeVisible()

        // The button area appears only if at least one button has non-empty text. All three slots
        // are hidden first, so slots left over from a previous item do not stay visible.
        if (!buttons.isNullOrEmpty() && buttons.any { !it?.text.isNullOrEmpty() }) {
            b.buttonsLayout.makeVisible()
            b.buttonPositive.setGone()
            b.buttonNegative.setGone()
            b.buttonNeutral.setGone()
            buttons.forEach { button ->
                if (button?.text.isNullOrEmpty()) return@forEach
                // The button type selects the slot it is shown in
                val buttonView = when (button?.type) {
                    0 -> b.buttonPositive
                    1 -> b.buttonNegative
                    2 -> b.buttonNeutral
                    else -> null
                }
                buttonView?.let {
                    // The label shown comes from title, even though the button was filtered on
                    // text.
                    it.text = button?.title
                    it.setOnClickListener { _ -> callbacks?.onButtonClick(item, button) }
                    it.makeVisible()
                }
            }
        } else
            b.buttonsLayout.setGone()

        // formatDate returns an empty string when it fails, which hides the date view.
        if (showDates && item != null) {
            b.date.text = formatDate(item)
            if (b.date.text.isNullOrEmpty())
                b.date.setGone()
            else
                b.date.makeVisible()
        } else
            b.date.setGone()

        // The spacers depend on the visibility set above, so they must be computed last. The top
        // image and the WebView do not count toward bottomSpace.
        b.bottomSpace.visibility = if (
            b.title.visibility == View.VISIBLE
            || b.message.visibility == View.VISIBLE
            || b.icon.visibility == View.VISIBLE
        ) View.VISIBLE else View.GONE
        b.footerSpace.visibility = if (
            b.bottomSpace.visibility == View.VISIBLE
            || b.buttonsLayout.visibility == View.VISIBLE
            || b.date.visibility == View.VISIBLE
        ) View.VISIBLE else View.GONE
    }

    /**
     * The holder's position is -1 when it is unbound, so getOrNull passes null to onItemShown in
     * that case.
     */
    override fun onViewAttachedToWindow(holder: NotificationViewHolder) {
        super.onViewAttachedToWindow(holder)
        // A WebView blanked on detach is reloaded when the holder returns without a rebind.
        if (holder.binding.htmlView.tag == true) {
            holder.binding.htmlView.tag = null
            if (holder.adapterPosition != RecyclerView.NO_POSITION)
                onBindViewHolder(holder, holder.adapterPosition)
        }
        callbacks?.onItemShown(items.getOrNull(holder.adapterPosition))
    }

    /**
     * Stops loading and blanks the WebView so that off-screen rows do not keep pages running. The
     * mark is set only when the WebView was visible, so rows without HTML content are never
     * rebound.
     */
    override fun onViewDetachedFromWindow(holder: NotificationViewHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.binding.htmlView.stopLoading()
        holder.binding.htmlView.loadUrl("about:blank")
        if (holder.binding.htmlView.visibility == View.VISIBLE)
            holder.binding.htmlView.tag = true
    }

    // ### Other methods ###

    fun setDisplayFlags(
        swipeEnabled: Boolean,
        highlightCurrent: Boolean,
        showDates: Boolean
    ) {
        this.swipeEnabled = swipeEnabled
        this.highlightCurrent = highlightCurrent
        this.showDates = showDates
    }

    /**
     * Replaces the item with the same uuid in place and refreshes that row. An unknown uuid is
     * ignored, and exceptions are swallowed.
     */
    fun updateItem(item: PushMessage) {
        val index = items.indexOfFirst { it.uuid == item.uuid }
        if (index == -1)
            return
        runCatching {
            items[index] = item
            notifyItemChanged(index)
        }
    }

    fun submitItems(newItems: MutableList<PushMessage>) {
        // The diff is computed from the old contents before the list is cleared, because the
        // callback reads the same list object. detectMoves is false, so a reordered item shows up
        // as a removal plus an insertion.
        if (items.isNotEmpty()) {
            val diffResult = DiffUtil
                .calculateDiff(NotificationDiffCallback(items, newItems), false)
            items.clear()
            items.addAll(newItems)
            diffResult.dispatchUpdatesTo(this)
        } else {
            // An empty current list is replaced by the caller's list object itself, followed by a
            // full refresh.
            items = newItems
            notifyDataSetChanged()
        }
    }

    fun removeItem(item: PushMessage) {
        val index = items.indexOfFirst { it.uuid == item.uuid }
        if (index == -1)
            return
        runCatching {
            items.removeAt(index)
            // Removing the last item triggers a full refresh instead of a single-row removal
            // animation.
            if (items.isEmpty())
                notifyDataSetChanged()
            else
                notifyItemRemoved(index)
        }
    }

    // ### Helpers ###

    private fun formatDate(item: PushMessage): String {
        return runCatching {
            // With no locale available, the result is an empty string and the date row is hidden.
            val locale = LanguageHandler.instance.getLocale() ?: return ""
            val calendar = Calendar
                .getInstance(TimeZone.getTimeZone("UTC"))
                .apply { timeInMillis = item.deliveryTimestamp }
            // The pattern gives a two-digit day, the full month name in the user's locale, a
            // four-digit year and 24-hour time.
            val sdf = SimpleDateFormat("dd MMMM yyyy, HH:mm", locale)
            sdf.format(calendar.timeInMillis)
        }.getOrDefault("")
    }

    // ### Inner classes ###

    class NotificationViewHolder(
        val binding: NotificationItemBinding
    ) : RecyclerView.ViewHolder(binding.root)

    /**
     * Identity is decided by uuid, and content by equals. Two null entries count as the same item
     * with equal contents.
     */
    private class NotificationDiffCallback(
        private val oldItems: List<PushMessage?>,
        private val newItems: List<PushMessage?>
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int = oldItems.size

        override fun getNewListSize(): Int = newItems.size

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldItems[oldItemPosition]
            val newItem = newItems[newItemPosition]
            return (oldItem == null && newItem == null)
                    || (oldItem != null && newItem != null && oldItem.uuid == newItem.uuid)
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldItems[oldItemPosition]
            val newItem = newItems[newItemPosition]
            return (oldItem == null && newItem == null) || (oldItem != null && oldItem == newItem)
        }

        /**
         * No payload is returned, so every changed row is fully rebound by onBindViewHolder.
         */
        override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? = null
    }

    /**
     * Implemented by the host screen. The adapter invokes each method through the nullable
     * callbacks field.
     */
    interface NotificationCallbacks {
        fun onEmptyAction()
        fun onHeaderClick()
        fun onButtonClick(item: PushMessage?, button: DialogButton?)
        fun onItemSwiped(item: PushMessage?)
        fun onItemShown(item: PushMessage?)
    }

}
