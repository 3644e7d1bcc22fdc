/*
 * Supplies a wheel widget with one text row per array entry, using the time_number layout through
 * the base text adapter. Each row gets its value text and a minimum width equal to the widest
 * value, so all rows line up. That width is measured once, on the first row built. The row count
 * is stored apart from the array and can be changed with setCount.
 */
package ui.adapters

import android.content.Context
import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.priravik.base.R
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter
import kotlin.math.ceil

class ArrayWheelAdapter(context: Context?,
                        private val values: kotlin.Array<String>?,
                        private var count: Int): AbstractWheelTextAdapter(context, R.layout.time_number) {

    private var itemWidth: Float = -1f

    /**
     * Returns the widest measured text among strings. It returns 0 when the adapter's own values
     * array is null, or when strings is null or empty.
     */
    private fun measureMaxWidth(strings: Array<String>?, paint: Paint): Float {
        var result = 0f

        if (values != null) {
            strings?.asIterable()?.forEach { string ->
                if (result < paint.measureText(string)) {
                    result = paint.measureText(string)
                }
            }
        }
        return result
    }

    fun setCount(count: Int) {
        this.count = count
    }

    override fun notifyDataInvalidatedEvent() {
        super.notifyDataInvalidatedEvent()
    }

    override fun getItem(index: Int, cachedView: View?, parent: ViewGroup): View {
        val view = super.getItem(index, cachedView, parent)
        val textView: TextView = view.findViewById(R.id.text)
        // The index must stay below the array size, so count should not exceed the number of
        // values.
        textView.text = values?.get(index)

        // the widest value is measured once and used as the minimum width of every item
        if (itemWidth == -1f) {
            val p = textView.paint
            itemWidth = measureMaxWidth(values, p)
            // Rounds the width up, so a widest text of 47.3 px becomes 48 px. The layout's own
            // minimumWidth wins if it is larger.
            itemWidth = ceil(itemWidth.toDouble()).toFloat()
            if(itemWidth < textView.minimumWidth) itemWidth = textView.minimumWidth.toFloat()
        }

        // A width of 0 leaves the view's minimum width as it is. This happens with a null or empty
        // array and a zero layout minimum.
        if(itemWidth > 0) textView.minimumWidth = itemWidth.toInt()

        return view
    }

    /**
     * The text is set directly in getItem, so the base adapter gets an empty string here.
     */
    override fun getItemText(index: Int): CharSequence {
        return ""
    }

    /**
     * Returns the stored count, not the array size.
     */
    override fun getItemsCount(): Int {
        return count
    }

}
