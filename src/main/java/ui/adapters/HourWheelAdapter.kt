/*
 * Supplies two-digit hour labels to a wheel picker, one row per hour from minHour to maxHour
 * inclusive. The range can be replaced directly or taken from a calendar's hour of day. After
 * changing it, callers invoke the public notifyDataInvalidatedEvent so the wheel redraws with the
 * new count and labels.
 */
package ui.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.priravik.base.R
import java.util.Calendar
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter

class HourWheelAdapter(context: Context, minValue: Int, maxValue: Int) : AbstractWheelTextAdapter(context, R.layout.time_number) {

    var minHour : Int = minValue
        private set
    private var maxHour = maxValue

    fun setRange(min: Int, max: Int) {
        minHour = min
        maxHour = max

    }

    /**
     * Uses the 24-hour HOUR_OF_DAY as the lower bound, so a calendar at 14:35 gives min 14.
     */
    fun setRangeFromCalendar(gmtTimeCalendar: Calendar, max: Int) {
        setRange(gmtTimeCalendar.get(Calendar.HOUR_OF_DAY), max)
    }

    override fun getItem(index: Int, cachedView: View?, parent: ViewGroup): View {
        val view = super.getItem(index, cachedView, parent)
        view.findViewById<TextView>(R.id.text).text = getItemText(index)
        return view
    }

    public override fun getItemText(index: Int): CharSequence {
        // The label is the offset from minHour, zero-padded: with min 14, index 0 shows "14" and
        // index 9 shows "23".
        return String.format("%02d", minHour + index)
    }

    override fun getItemsCount(): Int {
        // With min 14 and max 23 this gives 10 rows.
        return maxHour - minHour + 1
    }

    /**
     * Made public so owners can force a redraw after setRange.
     */
    public override fun notifyDataInvalidatedEvent() {
        super.notifyDataInvalidatedEvent()
    }
}
