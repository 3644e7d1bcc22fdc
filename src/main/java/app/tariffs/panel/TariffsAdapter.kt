/*
 * Shows tariff cards in a RecyclerView and reports taps on a card or on its info icon through the
 * two constructor callbacks. setItems owns the backing list: it either diffs the new items against
 * the current ones or replaces them wholesale. The listeners made in onCreateViewHolder look items
 * up in that list by adapter position when tapped. Binding always sets every view's text,
 * visibility and selection, so a recycled holder keeps nothing from its previous item.
 */
package app.tariffs.panel

import android.content.pm.PackageManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.common.makeVisible
import app.common.setGone
import app.common.setVisibilityByState
import app.tariffs.widget.DebouncedClickListener
import app.ui.binding.ItemTariffBinding
import app.ui2.AppUtils
import com.priravik.base.R
import com.priravik.tools.ViewExtension

class TariffsAdapter(
    private val onTariffClicked: (TariffItem) -> Unit,
    private val onDescriptionClicked: (TariffItem) -> Unit
) : RecyclerView.Adapter<TariffsAdapter.TariffViewHolder>() {

    private var tariffs: MutableList<TariffItem> = mutableListOf()

    data class TariffItem(
        val id: Int,
        val categoryCode: String,
        val title: String?,
        val subtitle: String?,
        val price: String?,
        val minPrice: String?,
        val feedTime: String?,
        val isSelected: Boolean,
        val isMultiply: Boolean,
        val isDescriptionEnabled: Boolean
    )

    inner class TariffViewHolder(
        val binding: ItemTariffBinding
    ) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): TariffViewHolder {
        val binding = ItemTariffBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        val viewHolder = TariffViewHolder(binding)
        // Info-icon taps go through a DebouncedClickListener built with 1_000 and arrive in
        // onThrottledClick, while card taps below use a plain listener.
        binding.infoIcon.setOnClickListener(object : DebouncedClickListener(1_000) {
            override fun onThrottledClick(v: View?) {
                // The position is read at tap time, not captured at bind time. NO_POSITION, seen
                // while an item is being removed or the data reset, drops the tap, and getOrNull
                // drops a stale index.
                val index = viewHolder.adapterPosition
                if (index == RecyclerView.NO_POSITION) {
                    return
                }
                val tariffItem: TariffItem? = tariffs.getOrNull(index)
                tariffItem?.let {
                    onDescriptionClicked(it)
                }
            }
        })
        viewHolder.binding.cardView.setOnClickListener {
            val index = viewHolder.adapterPosition
            if (index == RecyclerView.NO_POSITION) {
                return@setOnClickListener
            }
            val tariffItem: TariffItem? = tariffs.getOrNull(index)
            tariffItem?.let {
                onTariffClicked(it)
            }
        }
        return viewHolder
    }

    /**
     * Payloads are ignored and the whole item is rebound, including for the fixed payload that
     * TariffsDiffCallback sends.
     */
    override fun onBindViewHolder(
        holder: TariffViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        onBindViewHolder(holder, position)
    }

    override fun onBindViewHolder(holder: TariffViewHolder, position: Int) {
        val ctx = holder.itemView.context
        // A missing item binds as an unselected card with no title, subtitle, info icon or price.
        val tariff = this.tariffs.getOrNull(position)


        showSelection(tariff?.isSelected ?: false, tariff?.isMultiply ?: false, holder)

        holder.binding.title.text = tariff?.title
        holder.binding.subtitle.text = tariff?.subtitle
        holder.binding.subtitle.setVisibilityByState(!tariff?.subtitle.isNullOrBlank())
        // The info icon appears only if the device can open web links, has a WebView and the item
        // enables its description.
        val shouldShowDescription = AppUtils.canOpenWebLinks(ctx) &&
                ctx.packageManager.hasSystemFeature(PackageManager.FEATURE_WEBVIEW) &&
                (tariff?.isDescriptionEnabled ?: false)

        //если не поддерживается отображение WebView то скрываем кнопку
        if (shouldShowDescription) {
            holder.binding.infoIcon.makeVisible()
            holder.binding.infoIcon.contentDescription = ctx.getString(R.string.TariffDetails)
        } else {
            holder.binding.infoIcon.setGone()
        }

        // A non-empty price wins and may show the feed time with it. Otherwise the feed time is
        // hidden and minPrice is shown if it is not blank, so a null price with a minPrice of "50"
        // shows "50" and no feed time.
        if (!tariff?.price.isNullOrEmpty()) {
            holder.binding.price.makeVisible()
            holder.binding.price.text = tariff?.price
            if (!tariff?.feedTime.isNullOrEmpty()) {
                holder.binding.feedTime.text = tariff?.feedTime
                holder.binding.feedTime.makeVisible()
            } else {
                holder.binding.feedTime.setGone()
            }
        } else {
            holder.binding.feedTime.setGone()
            if (!tariff?.minPrice.isNullOrBlank()) {
                holder.binding.price.text = tariff?.minPrice
                holder.binding.price.makeVisible()
            } else {
                holder.binding.price.setGone()
            }
        }
    }


    override fun getItemCount(): Int {
        return this.tariffs.size
    }

    public fun setItems(items: List<TariffItem>) {
        // The diff is used only when the current list is not empty and its last categoryCode
        // equals the new list's. An empty new list gives null here and takes the full reset.
        if (tariffs.isNotEmpty() && tariffs.lastOrNull()?.categoryCode == items.lastOrNull()?.categoryCode) {
            // The diff is computed before clearing because the callback holds this same list
            // object and must see the old items. Updates are dispatched only after the new items
            // are in place, and move detection is off.
            val diffResult = DiffUtil.calculateDiff(TariffsDiffCallback(tariffs, items), false)
            tariffs.clear()
            tariffs.addAll(items)
            diffResult.dispatchUpdatesTo(this)
        } else {
            // The items are copied so later changes to the caller's list do not reach the adapter.
            this.tariffs = items.toMutableList()
            notifyDataSetChanged()
        }
    }

    /**
     * The checkbox shows only for multi-select tariffs, and both branches set the check and the
     * card background.
     */
    private fun showSelection(isSelected: Boolean, isMultiply: Boolean, holder: TariffViewHolder) {
        holder.binding.checkBox.setVisibilityByState(isMultiply)
        if (isSelected) {
            holder.binding.checkBox.isChecked = true
            ViewExtension.setBackground(
                holder.binding.cardView,
                ContextCompat.getDrawable(
                    holder.itemView.context,
                    R.drawable.tariff_selected
                )
            )
        } else {
            holder.binding.checkBox.isChecked = false
            ViewExtension.setBackground(
                holder.binding.cardView,
                ContextCompat.getDrawable(
                    holder.itemView.context,
                    R.drawable.tariff_default
                )
            )
        }
    }

}
