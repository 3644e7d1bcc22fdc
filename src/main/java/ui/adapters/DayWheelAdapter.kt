/*
 * Feeds a wheel picker with daysCount consecutive days from a fixed start date, and labels row 0
 * with the localized Today string. The date pattern is chosen once, from the app locale's
 * language, and each row's date comes from a fresh copy of the start calendar. A one-shot layout
 * listener on each row asks the attached wheel view, set through setWheelView, to lay out again
 * when the shown text has not caught up.
 */
package ui.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.ui2.CalendarDateFormat
import app.ui2.LanguageHandler
import app.ui2.PersianDateFormat
import com.priravik.base.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kankan.wheel.widget.WheelView
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter

class DayWheelAdapter(context: Context?,
                           minDate: Calendar,
                           private val daysCount: Int,
                           private val showDayOfWeek: Boolean,
                           private val showFullMonthName: Boolean): AbstractWheelTextAdapter(context, R.layout.time_day) {
    /**
     * The date is cloned so that later changes to the caller's Calendar do not shift the rows.
     */
    private val startDate = minDate.clone() as Calendar
    private var todayLabel: String? = null
    private var dateFormat: SimpleDateFormat? = null
    private var wheelView: WheelView? = null

    private fun setupDateFormat() {
        todayLabel = context.getString(R.string.Today)
        val language = LanguageHandler.getInstance().locale?.language
        // With only showDayOfWeek set, en, ar and mn use "EE, MMM d" while the fallback uses "EE,
        // d MMM".
        dateFormat = when (language) {
            "fa" -> PersianDateFormat(calendarCopy, context)
            "ka", "tg", "vi" -> CalendarDateFormat(calendarCopy, context)
            "zh" -> SimpleDateFormat("MMMd日", LanguageHandler.getInstance().locale)
            "en", "ar", "mn" -> SimpleDateFormat((if(showDayOfWeek) "EE, " else "") + (if(showFullMonthName) "MMMM" else "MMM") + " d", LanguageHandler.getInstance().locale)
            else -> SimpleDateFormat((if(showDayOfWeek) "EE, " else "") + "d " + (if(showFullMonthName) "MMMM" else "MMM"), LanguageHandler.getInstance().locale)
        }
        // Using the start calendar's zone keeps each label on the day that calendar.add produced.
        dateFormat?.timeZone = startDate.timeZone
    }

    fun setWheelView(w: WheelView?) {
        wheelView = w
    }

    val calendarCopy: Calendar
        get() = startDate.clone() as Calendar

    override fun getItem(index: Int, cachedView: View?, parent: ViewGroup): View {
        val view = super.getItem(index, cachedView, parent)
        val holderId = R.attr.holder_tag
        // The holder is cached in the view's tag, so recycled views skip findViewById.
        val holder = (view.getTag(holderId) as? MonthDayHolder) ?: run {
            MonthDayHolder(view.findViewById(R.id.MonthDay)).also { view.setTag(holderId, it) }
        }
        holder.monthDayView.text = getItemText(index)
        holder.monthDayView.addOnLayoutChangeListener(WheelLayoutListener(holder, this))
        return view
    }

    override fun getItemText(index: Int): CharSequence {
        if (index == 0) {
            return todayLabel ?: ""
        }
        // Row n is the start date plus n days, so index 3 from the 10th shows the 13th.
        val calendar = calendarCopy
        calendar.add(Calendar.DAY_OF_YEAR, index)
        val date = calendar.time
        var label = dateFormat?.format(date) ?: ""
        // Day names may be lower case in some locales, so the first character is upper-cased.
        if(showDayOfWeek && label.isNotEmpty()) {
            label = "${label.first().toString().uppercase(Locale.ROOT)}${label.substring(1)}"
        }
        return label
    }

    override fun getItemsCount(): Int {
        return daysCount
    }

    override fun notifyDataInvalidatedEvent() {
        super.notifyDataInvalidatedEvent()
    }

    /**
     * Kotlin runs initializers in declaration order, so placing this block last means startDate is
     * already set and the null defaults cannot overwrite its results.
     */
    init {
        setupDateFormat()
    }

    inner class MonthDayHolder(val monthDayView: TextView)

    class WheelLayoutListener(private val monthDayHolder: MonthDayHolder, private val adapter: DayWheelAdapter): View.OnLayoutChangeListener {
        override fun onLayoutChange(
            view: View,
            i: Int,
            i1: Int,
            i2: Int,
            i3: Int,
            i4: Int,
            i5: Int,
            i6: Int,
            i7: Int
        ) {
            view.removeOnLayoutChangeListener(this)
            val textSource = monthDayHolder.monthDayView.text
            val textResult = monthDayHolder.monthDayView.layout?.text
            // A null wheel view makes this a no-op.
            if(textSource != textResult && textResult != null) {
                adapter.wheelView?.requestLayout()
            }
        }
    }
}
