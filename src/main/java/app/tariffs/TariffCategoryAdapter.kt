/*
 * Lists tariffs as rows and gives the selected one its own background. When a carrier is also
 * chosen, that carrier's title appears under the selected tariff. The list, the selection and the
 * enabled flag are held here, and each setter redraws all rows. Taps reach the callback through a
 * DebouncedClickListener. When the adapter is disabled, rows are dimmed and their enabled state is
 * turned off.
 */
package app.tariffs

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.common.makeVisible
import app.common.setGone
import app.tariffs.widget.DebouncedClickListener
import com.priravik.base.R
import com.priravik.priravik.struct.Carrier
import com.priravik.priravik.struct.Tariff
import com.priravik.tools.ViewExtension

class TariffCategoryAdapter(
    val callback: OnTariffClickListener
) : RecyclerView.Adapter<TariffCategoryAdapter.TariffViewHolder>() {

    /**
     * The adapter's own copy of the rows. setTariffs refills it, so later changes to the caller's
     * list do not reach the adapter.
     */
    private val tariffs: MutableList<Tariff> = mutableListOf()
    private var enabled: Boolean = true

    var selectedTariff: Tariff? = null
        private set
    private var selectedCarrier: Carrier? = null

    companion object {
        /**
         * View types: rows matching the selection are SELECTED, and every other row is DEFAULT.
         */
        private const val SELECTED = 0
        private const val DEFAULT = 1
    }

    class TariffViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iconView: ImageView = itemView.findViewById(R.id.category_icon)
        val titleView: TextView = itemView.findViewById(R.id.category_title)
        val subtitleView: TextView = itemView.findViewById(R.id.category_subtitle)
    }

    interface OnTariffClickListener {
        fun onTariffClick(tariff: Tariff)
    }

    override fun getItemViewType(position: Int): Int {
        // Out-of-range positions fall back to DEFAULT instead of throwing.
        return if (position < 0 || position >= tariffs.size) {
            DEFAULT
        } else {
            // Selection is matched by id here, so a different Tariff object with the same id still
            // counts as selected.
            if (tariffs[position].id == selectedTariff?.id) SELECTED else DEFAULT
        }
    }

    override fun getItemCount(): Int = tariffs.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TariffViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_tariff_category, parent, false)
        val viewHolder = TariffViewHolder(view)
        // The listener is created once per holder and reads the position when the click is
        // handled; clicks at NO_POSITION are ignored.
        view.setOnClickListener(object : DebouncedClickListener(1000L) {
            override fun onThrottledClick(view: View?) {
                val position = viewHolder.bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    val tariff = tariffs[position]
                    callback.onTariffClick(tariff)
                }
            }
        })
        return viewHolder
    }

    override fun onBindViewHolder(viewHolder: TariffViewHolder, position: Int) {
        val tariff = tariffs[position]
        if (enabled) {
            viewHolder.itemView.alpha = 1F
            viewHolder.itemView.isEnabled = true
        }else{
            // Disabled rows are dimmed to 40% opacity and stop reacting to clicks.
            viewHolder.itemView.alpha = 0.4F
            viewHolder.itemView.isEnabled = false
        }
        viewHolder.titleView.text = tariff.name
        // The server names the icon; it is one of the app's drawables (0 leaves the view empty).
        val iconContext = viewHolder.iconView.context
        viewHolder.iconView.setImageResource(
            tariff.icon?.let { iconContext.resources.getIdentifier(it, "drawable", iconContext.packageName) } ?: 0
        )
        // Unlike the background, the subtitle requires the row to equal selectedTariff. It also
        // shows only once a carrier has been chosen.
        if (selectedCarrier != null && selectedTariff == tariff) {
            viewHolder.subtitleView.text = selectedCarrier?.title
            viewHolder.subtitleView.makeVisible()
        } else {
            // The text is cleared as well as hidden, so a recycled holder shows no stale carrier
            // title.
            viewHolder.subtitleView.text = ""
            viewHolder.subtitleView.setGone()
        }

        when (getItemViewType(position)) {
            SELECTED -> {
                val backgroundDrawable = ContextCompat.getDrawable(viewHolder.itemView.context, R.drawable.tariff_category_selected)
                ViewExtension.setBackground(viewHolder.itemView, backgroundDrawable)
            }

            DEFAULT -> {
                val backgroundDrawable = ContextCompat.getDrawable(viewHolder.itemView.context, R.drawable.tariff_category_default)
                ViewExtension.setBackground(viewHolder.itemView, backgroundDrawable)
            }
        }
    }

    fun setSelection(tariff: Tariff?, carrier: Carrier?) {
        selectedTariff = tariff
        selectedCarrier = carrier
        notifyDataSetChanged()
    }

    /**
     * indexOf compares by equality and returns -1 when nothing is selected or the selected tariff
     * is not in the list.
     */
    fun getSelectedTariffIndex(): Int = tariffs.indexOf(selectedTariff)

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
        notifyDataSetChanged()
    }

    /** EditTripActivity's name for [setEnabled]: whether the tariffs can be picked. */
    fun setSelectable(selectable: Boolean) = setEnabled(selectable)

    /** The adapter position of the selected tariff, -1 when none (see [getSelectedTariffIndex]). */
    val selectedPosition: Int
        get() = getSelectedTariffIndex()

    /**
     * The current selection is kept, and rows are matched against it again on the redraw.
     */
    fun setTariffs(tariffs: List<Tariff>, enabled: Boolean) {
        this.tariffs.clear()
        this.tariffs.addAll(tariffs)
        this.enabled = enabled
        notifyDataSetChanged()
    }
}
