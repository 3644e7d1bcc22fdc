/*
 * Supplies integer labels from minValue to maxValue to a wheel picker, adding a unit suffix only
 * when the app language is Chinese. Each row's text is written straight into its TextView in
 * getItem, not through getItemText. setRange swaps the bounds, and the public
 * notifyDataInvalidatedEvent lets callers redraw afterwards.
 */
package ui.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.ui2.LanguageHandler
import com.priravik.base.R
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter

class NumberWheelAdapter(
    private var minValue: Int,
    private var maxValue: Int,
    private val unitType: Int,
    context: Context
) : AbstractWheelTextAdapter(context, R.layout.time_number) {

    /**
     * Recomputed on every access, so the current LanguageHandler locale applies on each bind; a
     * non-Chinese locale, a null locale or any other unit type gives an empty suffix.
     */
    private val unitSuffix: String
        get() {
            var result = ""
            val isChina = LanguageHandler.getInstance().locale?.language == "zh"
            if (isChina) {
                // unit type 1 shows years, 5 shows days
                when(unitType) {
                    1 -> result = "年"
                    5 -> result = "日"
                }
            }
            return  result
        }

    fun setRange(min: Int, max: Int) {
        minValue = min
        maxValue = max

    }

    override fun getItem(index: Int, cachedView: View?, parent: ViewGroup): View {
        val view = super.getItem(index, cachedView, parent)
        // With min 1 and index 4 this shows "5", or "5日" for unit type 5 under a Chinese locale.
        view.findViewById<TextView>(R.id.text).text = String.format("%d%s", (minValue + index), unitSuffix)
        return view
    }

    override fun getItemText(index: Int): CharSequence {
        return ""
    }

    override fun getItemsCount(): Int {
        // Inclusive range: min 1 and max 31 give 31 rows.
        return maxValue - minValue + 1
    }

    public override fun notifyDataInvalidatedEvent() {
        super.notifyDataInvalidatedEvent()
    }

    private companion object
}
