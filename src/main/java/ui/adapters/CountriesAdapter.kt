/*
 * Shows a searchable RecyclerView list of countries, where each row wraps either a Country or a
 * CountryInfo in a CountryItem with its display title. The CountryItem factories build rows,
 * CountryFilter narrows them for a query, and updateItems installs the result along with the query
 * that onBindViewHolder highlights. Binding fills in the title, an optional dialling prefix and a
 * flag read from assets. A tap passes the wrapped object to OnCountrySelectedListener, split by
 * its type.
 */
package ui.adapters

import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.common.makeVisible
import app.common.setGone
import app.ui2.AppUtils
import com.priravik.base.R
import com.priravik.priravik.struct.Country
import com.priravik.priravik.struct.CountryInfo
import java.util.Locale

/**
 * When withCountryCode is false, no phone formats are looked up, so every row hides its details
 * view.
 */
class CountriesAdapter(private var countries: List<CountryItem>,
                       private val withCountryCode: Boolean,
                       private val callback: OnCountrySelectedListener
) : RecyclerView.Adapter<CountriesAdapter.CountryViewHolder>() {
    /**
     * This is the last search text passed to AppUtils.highlightMatch on each bind, and it stays
     * null until updateItems is first called.
     */
    private var query: String? = null

    override fun onBindViewHolder(holder: CountryViewHolder, position: Int) {
        val country = countries[position]
        // The listener is set again on every bind, so a recycled row reports the item now at its
        // position.
        holder.itemView.setOnClickListener { view -> onItemClick(country, view) }
        holder.titleView?.text = AppUtils.highlightMatch(country.title, query)
        var c: String? = null
        val source = country.source
        var countryInfo: CountryInfo? = null
        // Only the two known source types give a code; any other source leaves c null, which hides
        // both the prefix and the flag below.
        when (source) {
            is Country -> {
                c = source.code
                if (withCountryCode) countryInfo = source.info
            }
            is CountryInfo -> {
                c = source.code
                if (withCountryCode) countryInfo = source
            }
        }
        val phoneFormats = countryInfo?.phoneFormats
        val phoneFormat = phoneFormats?.firstOrNull { it.type == "international" }
        if (source is Country && !phoneFormats.isNullOrEmpty()) {
            // A country with any phone formats shows the prefix even without an international code
            val phoneCode = phoneFormat?.code?.takeIf { it.isNotEmpty() } ?: ""
            holder.detailsView?.makeVisible()
            holder.detailsView?.text = "+$phoneCode"
        } else if (source is CountryInfo && !phoneFormat?.code.isNullOrEmpty()) {
            holder.detailsView?.text = "+${phoneFormat?.code}"
            holder.detailsView?.makeVisible()
        } else {
            holder.detailsView?.setGone()
        }
        // If this stays false, the final check hides the flag and its spacer, so a recycled row
        // never keeps an earlier country's image.
        var completed = false
        if (!c.isNullOrEmpty()) {
            try {
                // The flag asset name is the lower-cased code, so code "DE" opens
                // countries/de.png; use closes the stream after decoding.
                holder.itemView.context.resources.let { res ->
                    res.assets.open(
                        "countries/${c.lowercase()}.png").use {
                        val drawable = Drawable.createFromResourceStream(res, TypedValue(), it, null)
                        if (drawable != null) {
                            holder.flagView?.setImageDrawable(drawable)
                            holder.flagView?.makeVisible()
                            // completed is set only when the spacer exists, so a layout without
                            // flag_space ends with both views hidden even when the image decoded.
                            holder.flagSpaceView?.let { space ->
                                space.makeVisible()
                                completed = true
                            }
                        }
                    }
                }
            } catch (e: Throwable) {
                // A missing asset or a decode error hides the flag for this row only; binding
                // continues.
                holder.flagView?.setGone()
                holder.flagSpaceView?.setGone()
                e.printStackTrace()
                completed = true
            }
        }
        if (!completed) {
            holder.flagView?.setGone()
            holder.flagSpaceView?.setGone()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountryViewHolder {
        return CountryViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_simple, parent, false))
    }

    override fun getItemCount(): Int {
        return countries.size
    }

    fun updateItems(items: List<CountryItem>, query: String) {
        countries = items
        this.query = query
        notifyDataSetChanged()
    }

    private fun onItemClick(country: CountryItem, v: View) {
        val source = country.source
        if (source is Country) {
            callback.onCountrySelected(source)
        } else if (source is CountryInfo) {
            callback.onCountryInfoSelected(source)
        }
    }

    interface OnCountrySelectedListener {
        fun onCountrySelected(data: Country)
        fun onCountryInfoSelected(data: CountryInfo)
    }

    /**
     * Each view may be null if item_simple lacks that id, which is why binding uses safe calls
     * throughout.
     */
    class CountryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val flagView: AppCompatImageView? = itemView.findViewById(R.id.flag)
        val flagSpaceView: View? = itemView.findViewById(R.id.flag_space)
        val titleView: TextView? = itemView.findViewById(R.id.title)
        val detailsView: TextView? = itemView.findViewById(R.id.details)
    }

    companion object CountryFilter {
        /**
         * Items whose title starts with the query come first, then those that only contain it,
         * each group in input order; the LinkedHashSet keeps that order and drops repeats. For the
         * query "ge", the titles Georgia, Niger, Germany give Georgia, Germany, Niger. Null or
         * empty input yields an empty list, an empty query keeps every item with a non-null title,
         * and null titles never match.
         */
        fun filter(countries: List<CountryItem>?, query: String): MutableList<CountryItem> {
            val result = mutableListOf<CountryItem>()

            if (!countries.isNullOrEmpty()) {
                val _query = query.lowercase(Locale.getDefault())

                val set: MutableSet<CountryItem> = LinkedHashSet()
                for (country in countries) {
                    if (country.title?.lowercase(Locale.getDefault())?.startsWith(_query) == true) {
                        set.add(country)
                    }
                }
                for (country in countries) {
                    if (country.title?.lowercase(Locale.getDefault())?.contains(_query) == true) {
                        set.add(country)
                    }
                }

                result.addAll(set)
            }

            return result
        }
    }



    /**
     * Equality and hash combine source and title, so the filter's set merges wrappers of the same
     * object with the same title; equals also requires the exact same class.
     */
    class CountryItem(val source: Any, val title: String?) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other?.javaClass != javaClass) return false

            other as CountryItem
            return source == other.source && title == other.title
        }

        override fun hashCode(): Int {
            var result = source.hashCode()
            result = 31 * result + (title?.hashCode() ?: 0)
            return result
        }

        companion object CountryItemFactory {

            fun fromCountry(item: Country): CountryItem {
                return CountryItem(item, item.name)
            }

            fun fromCountryInfo(item: CountryInfo): CountryItem {
                return CountryItem(item, item.name)
            }

            /**
             * A null list gives an empty list rather than null, and fromCountryInfos follows the
             * same rule.
             */
            fun fromCountries(items: List<Country>?): List<CountryItem> {
                val res: MutableList<CountryItem> = ArrayList()

                items?.forEach { country ->
                    res.add(fromCountry(country))
                }

                return res
            }

            fun fromCountryInfos(items: List<CountryInfo>?): List<CountryItem> {
                val res: MutableList<CountryItem> = ArrayList()

                if (items != null) {
                    for (country in items) {
                        res.add(fromCountryInfo(country))
                    }
                }

                return res
            }
        }
    }
}
