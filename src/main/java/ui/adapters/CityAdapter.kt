/*
 * Lists cities matching a search. Each row shows a highlighted title, a subtitle, and a "current
 * city" label on the row whose id equals currentCityId. The companion search builds the list in
 * four passes over every city of every country. It keeps insertion order and drops duplicates
 * through a set, so stronger matches come first: prefix, then contains after diacritic removal,
 * then plain contains, then fuzzy matches ordered by edit distance. Whenever items are set, the
 * current city is moved to the top, and a click passes the underlying City to the callback.
 */
package ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.TextFormatter
import app.common.setVisibilityByState
import app.ui2.AppUtils
import app.ui2.LanguageHandler
import com.priravik.base.R
import com.priravik.priravik.struct.City
import com.priravik.priravik.struct.Country
import com.priravik.tools.StringExtension
import java.util.Locale
import java.util.LinkedList


class CityAdapter(items: List<CityItem>, private val callback: CityClickListener, private var currentCityId: Int?): RecyclerView.Adapter<CityAdapter.CityViewHolder>() {

    private var items: List<CityItem> = items

    /**
     * Builds one row from a country and a city. The search passes the query as typed, not
     * lowercased, as highlightedText.
     */
    interface CityItemFactory {
        fun createItem(country: Country, city: City, highlightedText: String): CityItem
    }

    /**
     * Equality over all four fields lets the search's set and map merge the same city found in
     * several passes. This works as long as the factory returns equal items for the same city and
     * query.
     */
    class CityItem(var source: City, var title: String?, var subtitle: String?, val highlightedText: String) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CityItem) return false

            if (source != other.source) return false
            if (title != other.title) return false
            if (subtitle != other.subtitle) return false
            if (highlightedText != other.highlightedText) return false

            return true
        }

        override fun hashCode(): Int {
            var result = source.hashCode()
            result = 31 * result + (title?.hashCode() ?: 0)
            result = 31 * result + (subtitle?.hashCode() ?: 0)
            result = 31 * result + highlightedText.hashCode()
            return result
        }

        override fun toString(): String {
            return "CityItem(source=$source, title=$title, subtitle=$subtitle, highlightedText=$highlightedText)"
        }
    }

    class CityViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val title: TextView? = itemView.findViewById(R.id.title)
        val subtitle: TextView? = itemView.findViewById(R.id.subtitle)
        val currentCityLabel: TextView = itemView.findViewById(R.id.currentCity_label)

        init {
            subtitle?.visibility = View.VISIBLE
        }
    }

    companion object {

        /**
         * Returns an empty list when countries is null or empty or mapper is null. The query and
         * names are lowercased with the app language's locale, falling back to the device default.
         */
        fun search(countries: List<Country>?, q: String, mapper: CityItemFactory?): List<CityItem> {
            if (countries != null && countries.isNotEmpty() && mapper != null) {
                val locale: Locale = LanguageHandler.getInstance().locale ?: Locale.getDefault()

                val query = q.lowercase(locale)
                val items = mutableSetOf<CityItem>()

                for (country in countries) {
                    for (city in country.cities) {
                        val name = city.name.orEmpty().lowercase(locale)
                        if (name.startsWith(query)) {
                            // First pass, prefix matches: the query "par" matches "Paris" and puts
                            // it at the front.
                            items.add(mapper.createItem(country, city, q))
                        }
                    }
                }

                for (country in countries) {
                    for (city in country.cities) {
                        val name: String = city.name.orEmpty().lowercase(locale)
                        // Only the name has diacritics removed, not the query. This pass therefore
                        // finds names whose plain form contains the query as typed.
                        val text = with(TextFormatter) { name.removeDiacritics() }
                        if (text.contains(query)) {
                            items.add(mapper.createItem(country, city, q))
                        }
                    }
                }

                for (country in countries) {
                    for (city in country.cities) {
                        val name: String = city.name.orEmpty().lowercase(locale)
                        if (name.contains(query)) {
                            items.add(mapper.createItem(country, city, q))
                        }
                    }
                }

                // fuzzy matches by edit distance come last
                val map = HashMap<CityItem, Int>()
                for (country in countries) {
                    for (city in country.cities) {
                        val name: String = city.name.orEmpty().lowercase(locale)
                        try {
                            var distance = StringExtension.distance(query, name)
                            // Uses integer division. A 6-character query allows distances 0 to 2.
                            // Queries shorter than 2 characters allow none, since the limit is 0.
                            if (distance < query.length / 2) {
                                map[mapper.createItem(country, city, q)] = distance
                            }
                        } catch (e: Throwable) {
                            e.printStackTrace()
                        }
                    }
                }
                // Fuzzy items already added by an earlier pass keep their earlier position,
                // because the set ignores duplicates.
                items.addAll(sortByValue(map))
                return ArrayList(items)
            }
            return ArrayList()
        }

        private fun sortByValue(unsortedMap: Map<CityItem, Int>): MutableCollection<CityItem> {
            val list: MutableList<Map.Entry<CityItem, Int>> = LinkedList(unsortedMap.entries)
            // Sorts by ascending distance, closest first. sortWith is stable, so ties keep the
            // HashMap's iteration order, which is unspecified.
            list.sortWith(Comparator { o1: Map.Entry<CityItem, Int>, o2: Map.Entry<CityItem, Int> ->
                if((o2.value > o1.value)) -1 else (if (o1.value == o2.value) 0 else 1)
            })
            val sortedHashMap: MutableList<CityItem> = mutableListOf()
            for (entry in list) {
                sortedHashMap.add(entry.key)
            }
            return sortedHashMap
        }
    }

    /**
     * The constructor's list is reordered too, so the current city starts on top.
     */
    init {
        this.items = moveCurrentToTop(items.toMutableList())
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CityAdapter.CityViewHolder {
        return CityViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_simple, parent, false))
    }

    override fun onBindViewHolder(holder: CityAdapter.CityViewHolder, position: Int) {

        val item = items[position]

        holder.itemView.setOnClickListener { onCityClick(item, it) }
        holder.title?.text = AppUtils.highlightMatch(item.title, item.highlightedText)
        holder.subtitle?.text = item.subtitle

        val cityId = item.source.id

        // currentCityId is read on every bind, so notifyDataSetChanged is enough to move the
        // label.
        holder.currentCityLabel.setVisibilityByState(currentCityId != null && cityId == currentCityId)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    private fun onCityClick(item: CityItem, view: View) {
        callback.onClick(item.source)
    }

    interface CityClickListener {
        fun onClick(city: City)
    }

    private fun moveCurrentToTop(items: MutableList<CityItem>): MutableList<CityItem> {
        // Only the first item with the current id is moved. A null id moves nothing.
        val current = items.firstOrNull { currentCityId != null && it.source.id == currentCityId }
        current?.let {
            items.remove(it)
            items.add(0, it)
        }

        return items
    }

    fun setItems(items: List<CityItem>) {
        this.items = moveCurrentToTop(items.toMutableList())

        notifyDataSetChanged()
    }

    fun setCurrentCityId(currentCityId: Int?) {
        // A changed id, or an id of 0 even when unchanged, reorders the list. Otherwise the rows
        // are only rebound.
        if (this.currentCityId != currentCityId || (currentCityId != null && currentCityId == 0)) {
            this.currentCityId = currentCityId
            setItems(this.items)
        } else {
            notifyDataSetChanged()
        }
    }

}
