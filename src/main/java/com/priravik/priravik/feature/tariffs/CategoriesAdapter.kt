/*
 * Shows tariff categories in a RecyclerView, highlights the selected one by category code, and
 * puts a count badge on it when more than one of its tariffs is among the given tariff ids. Taps
 * go from the item click listener into a shared flow. That flow is collected only once the adapter
 * is attached, and it forwards positions to the callback. The adapter never changes its own
 * selection: callers react to onCategoryClicked, then push state back through setSelection,
 * updateList or setItemsEnabled, each of which rebinds every row.
 */
package com.priravik.priravik.feature.tariffs

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.common.ignoreNextItemTimeout
import app.common.makeVisible
import app.common.setInvisible
import app.ui2.AppUtils
import app.ui2.ContextUtils
import com.priravik.base.R
import com.priravik.priravik.struct.TariffCategory
import com.priravik.tools.ViewExtension
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import ui.adapters.ScopedRecyclerAdapter

class CategoriesAdapter(
    val callback: CategoryClickListener,
    private val clickCategoryIntervalMillis: Long = 1000
) : ScopedRecyclerAdapter<CategoriesAdapter.CategoryViewHolder>() {

    /**
     * Applied to every row on bind: disabled rows are dimmed to 0.4 alpha and their views are
     * disabled.
     */
    private var enabled: Boolean = true

    private var selectedCategory: TariffCategory? = null
    /**
     * Ids compared with each tariff's tariffClass to count active orders for the selected
     * category's badge.
     */
    private var tariffIds: List<Int> = emptyList()
    private var categories: List<TariffCategory> = emptyList()
    /**
     * Has no replay or buffer, so a click emitted while nothing collects, such as before
     * attachment, is dropped.
     */
    private val clickEvents = MutableSharedFlow<Int>()

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)

        // Runs in the adapter's own scope. Positions that became NO_POSITION between the tap and
        // the emit are dropped here; the rest pass through ignoreNextItemTimeout with
        // clickCategoryIntervalMillis.
        clickEvents.filter {
            it != RecyclerView.NO_POSITION
        }.ignoreNextItemTimeout(clickCategoryIntervalMillis).onEach {
            // getOrNull hands the callback null if the list shrank after the tap, and runCatching
            // keeps a throwing callback from ending the collection.
            runCatching { callback.onCategoryClicked(categories.getOrNull(it)) }
        }.catch {
            // click errors are ignored
        }.launchIn(this)
    }

    fun getSelection(): TariffCategory? {
        return selectedCategory
    }

    /**
     * indexOf compares by equals, so a selection missing from the list gives -1, while no
     * selection gives 0.
     */
    fun getSelectedPosition(): Int {
        return selectedCategory?.let {
            categories.indexOf(it)
        } ?: 0
    }

    override fun getItemCount(): Int {
        return categories.size
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        val item = categories[position]
        if (enabled) {
            holder.itemView.alpha = 1f
            holder.itemView.isEnabled = true
        } else {
            holder.itemView.alpha = 0.4f
            holder.itemView.isEnabled = false
        }
        holder.icon.setImageResource(
            TariffCategory.getCategoryIcon(
                holder.icon.context,
                item.categoryCode
            )
        )
        holder.titleView.text = item.categoryName
        val subtitle = item.categorySubtitle
        if (!subtitle.isNullOrBlank()) {
            holder.subtitleView.text = item.categorySubtitle
            holder.subtitleView.makeVisible()
        } else {
            holder.subtitleView.text = ""
            holder.subtitleView.setInvisible()
        }

        // Rows are matched to the selection by categoryCode, not by object identity.
        if (item.categoryCode == selectedCategory?.categoryCode) {
            ViewExtension.setBackground(holder.itemView, ContextCompat.getDrawable(holder.itemView.context, R.drawable.tariff_category_selected))
            // Example: a category has three tariffs, and two of their tariffClass values are in
            // tariffIds, so the count is 2 and the badge reads 2; a count of 1 hides the badge.
            var numberOfActiveOrders = 0
            item.tariffs?.let {
                for(tariff in it) {
                    val id = tariff.tariffClass
                    if (tariffIds.contains(id)) {
                        numberOfActiveOrders += 1
                    }
                }
            }
            if (numberOfActiveOrders > 1) {
                val context = holder.itemView.context
                AppUtils.showBadge(context, R.drawable.badge_active_bg, holder.itemView as? ViewGroup, numberOfActiveOrders.toString()) {
                    val badgeSize = ContextUtils.dpToPx(context, 16)
                    FrameLayout.LayoutParams(badgeSize, badgeSize).apply {
                        gravity = Gravity.TOP or Gravity.END
                    }
                }
            } else {
                AppUtils.hideBadgeAnimated(holder.itemView as? ViewGroup)
            }
        } else {
            // A recycled view may still carry a badge or the selected background from an earlier
            // row, so unselected rows reset both.
            AppUtils.hideBadgeAnimated(holder.itemView as? ViewGroup)
            ViewExtension.setBackground(holder.itemView, ContextCompat.getDrawable(holder.itemView.context, R.drawable.tariff_category_default))
        }
    }

    override fun getItemViewType(position: Int): Int {
        return 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val root = inflater.inflate(R.layout.item_tariff_category, parent, false)
        val vh = CategoryViewHolder(root)
        vh.itemView.setOnClickListener { onItemClick(vh, it) }
        return vh
    }

    private fun onItemClick(vh: CategoryViewHolder, view: View) {
        // The position is checked here and read again inside the coroutine, where it may have
        // become NO_POSITION by then; the collector filters out that case.
        val adapterPosition = vh.getAdapterPosition()
        if (adapterPosition != RecyclerView.NO_POSITION) {
            launch {
                clickEvents.emit(vh.getAdapterPosition())
            }
        }
    }

    /**
     * Matches codes without regard to case and only notifies the callback; it does not set
     * selectedCategory itself. Returns false for a null or empty code, or when no category
     * matches.
     */
    fun selectByCode(code: String?): Boolean {
        if (code.isNullOrEmpty()) {
            return false
        }

        val category = categories.find {
            it.categoryCode?.equals(code, ignoreCase = true) ?: false
        }
        category?.let {
            callback.onCategoryClicked(it)
            return true
        }
        return false
    }

    fun setSelection(selectedCategory: TariffCategory?, tariffs: List<Int>) {
        this.selectedCategory = selectedCategory
        tariffIds = tariffs
        notifyDataSetChanged()
    }

    /**
     * Because enabled defaults to true, a call that omits it re-enables all rows.
     */
    fun updateList(categories: List<TariffCategory>, enabled: Boolean = true) {
        this.categories = categories
        this.enabled = enabled
        notifyDataSetChanged()
    }

    fun setItemsEnabled(enabled: Boolean) {
        this.enabled = enabled
        notifyDataSetChanged()
    }

    class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val iconContainer: FrameLayout = itemView.findViewById(R.id.fl_category_icon)
        val icon: ImageView = itemView.findViewById(R.id.category_icon)
        val titleView: TextView = itemView.findViewById(R.id.category_title)
        val subtitleView: TextView = itemView.findViewById(R.id.category_subtitle)
    }

    /**
     * Receives null when a tapped position no longer maps to a category.
     */
    interface CategoryClickListener {
        fun onCategoryClicked(category: TariffCategory?)
    }
}
