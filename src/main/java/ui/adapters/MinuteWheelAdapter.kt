/*
 * Supplies minute labels in fixed steps to a wheel picker. Bounds are stored as step indices
 * rather than minutes, and each label is rebuilt by multiplying the index back by step. The range
 * is set in init and can be reset from raw minutes or from a calendar's minute, followed by
 * notifyDataInvalidatedEvent to redraw.
 */
package ui.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.priravik.base.R
import java.util.Calendar
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter

class MinuteWheelAdapter(
    context: Context,
    minValue: Int,
    maxValue: Int,
    private val step: Int
) : AbstractWheelTextAdapter(context, R.layout.time_number) {

    var minIndex: Int = 0
        private set
    private var maxIndex: Int = 0

    init {
        setRange(minValue, maxValue)
    }

    fun setRange(min: Int, max: Int) {
        // Integer division rounds both bounds down to a step multiple: step 15, min 20, max 50
        // give indices 1 and 3. A step of zero makes this division throw ArithmeticException.
        minIndex = min / step
        maxIndex = max / step
    }

    fun setRangeFromCalendar(gmtTimeCalendar: Calendar, max: Int) {
        setRange(gmtTimeCalendar.get(Calendar.MINUTE), max)
    }

    override fun getItem(index: Int, cachedView: View?, parent: ViewGroup): View {
        val view = super.getItem(index, cachedView, parent)
        view.findViewById<TextView>(R.id.text).text = getItemText(index)
        return view
    }

    public override fun getItemText(index: Int): CharSequence {
        // Continuing that example, indices 1 to 3 yield "15", "30" and "45", so a minimum of 20
        // appears as 15.
        val value = (minIndex + index) * step
        return String.format("%02d", value)
    }

    override fun getItemsCount(): Int {
        // Counts step indices, not minutes: indices 1 to 3 give 3 rows.
        return maxIndex - minIndex + 1
    }

    public override fun notifyDataInvalidatedEvent() {
        super.notifyDataInvalidatedEvent()
    }
}
