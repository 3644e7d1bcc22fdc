/*
 * Shows a dialog with three wheels (day, hour, minute) for choosing a pre-order time no earlier
 * than now plus a minimum lead time, optionally in another time zone. newInstance packs every
 * option into the arguments Bundle. onCreate inflates the view, builds the earliest allowed time
 * and the wheel adapters, and restores a previously chosen Date onto the wheels. onCreateDialog
 * wraps that view in an AlertDialog whose buttons report through Callback. The change listeners
 * narrow or widen the hour and minute ranges as the day or hour changes, and they debounce an
 * accessibility announcement of the current selection.
 */
package app.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.common.setGone
import app.common.setInvisible
import app.common.makeVisible
import app.ui2.AppUtils
import app.ui2.DialogFactory
import app.ui2.EmptyDialogListener
import com.priravik.base.R
import kankan.wheel.widget.OnWheelChangedListener
import kankan.wheel.widget.WheelView
import ui.adapters.DayWheelAdapter
import ui.adapters.HourWheelAdapter
import ui.adapters.MinuteWheelAdapter
import ui.style.DialogStyler
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * The arguments Bundle is the dialog's only persisted state: onSaveInstanceState copies it out and
 * onCreate merges it back. The callback lives only in a field, so a recreated instance has no
 * callback until setCallback is called again.
 */
class PreOrderTimeDialog : TitledDialogFragment() {

    /**
     * The dialog reports its result through this interface; which method is called depends on the
     * button used.
     */
    interface Callback {
        /**
         * Called on the Cancel button and when the dialog is cancelled by back or an outside
         * touch.
         */
        fun onCancelled()
        /**
         * selectedTime is null when the "now" button was used; otherwise it holds the day, hour
         * and minute picked on the wheels.
         */
        fun onConfirmed(selectedDay: Calendar, selectedTime: Date?)
    }

    private var callback: Callback? = null
    private var contentView: View? = null

    private var dateWheel: WheelView? = null // Дата
    private var hourWheel: WheelView? = null // Часы
    private var minuteWheel: WheelView? = null // Минуты

    private var minuteAdapter: MinuteWheelAdapter? = null
    private var hourAdapter: HourWheelAdapter? = null
    private var dateAdapter: DayWheelAdapter? = null

    /**
     * Reads the visible item text of each wheel, using index 0 when a wheel is missing, and
     * announces it as "day hour:minute" so screen readers hear the final selection.
     */
    private val announceRunnable = Runnable {
        contentView?.let { view ->
            val dateItem = dateAdapter?.getItemText(dateWheel?.currentItem ?: 0)
            val hourItem = hourAdapter?.getItemText(hourWheel?.currentItem ?: 0)
            val minuteItem = minuteAdapter?.getItemText(minuteWheel?.currentItem ?: 0)
            view.announceForAccessibility("$dateItem $hourItem:$minuteItem")
        }
    }

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    /**
     * Debounces the announcement by removing any pending post before re-posting. A fast scroll
     * therefore announces once, one second after the last change. The wheel and value arguments
     * are not read.
     */
    private fun scheduleAnnouncement(wheel: WheelView?, oldValue: Int, newValue: Int) {
        contentView?.let { view ->
            view.removeCallbacks(announceRunnable)
            view.postDelayed(announceRunnable, 1000)
        }
    }

    /**
     * Makes the overlay gradient as tall as the wheel container, or 0 if the container is not
     * found. It must run after layout, because the height is 0 before that.
     */
    private fun syncGradientHeight(foregroundGradient: View?) {
        foregroundGradient ?: return
        with(foregroundGradient.layoutParams) {
            height = contentView
                ?.findViewById<View>(R.id.flWheelContainer)
                ?.height ?: 0
        }
        foregroundGradient.requestLayout()
    }

    /**
     * When the first day (today) is picked, the hour and minute ranges start from the adapter's
     * calendar; any later day gets the full 0–23 hours and 0–55 minutes. Both lower wheels then
     * jump to their first item and are redrawn, because old indexes point into a different range.
     */
    private val dateWheelListener = OnWheelChangedListener { wheel, oldValue, newValue ->
        // Меняется день
        if (newValue == 0) {
            dateAdapter?.calendarCopy?.let { calendar ->
                hourAdapter?.setRangeFromCalendar(calendar, 23)
                minuteAdapter?.setRangeFromCalendar(calendar, 55)
            }
        } else {
            hourAdapter?.setRange(0, 23)
            minuteAdapter?.setRange(0, 55)
        }
        hourWheel?.currentItem = 0
        minuteWheel?.currentItem = 0
        hourAdapter?.notifyDataInvalidatedEvent()
        minuteAdapter?.notifyDataInvalidatedEvent()
    }

    /**
     * Only today narrows the minutes, and only in the first hour item; every other hour offers the
     * full 0–55 range. The minute wheel is reset to 0 on each hour change so its index stays
     * inside the new range.
     */
    private val hourWheelListener = OnWheelChangedListener { wheel, oldValue, newValue ->

        // Если сегодняшний день - скоригировать минуты
        if (dateWheel?.currentItem == 0) {
            if (newValue == 0) {
                dateAdapter?.calendarCopy?.let { calendar -> minuteAdapter?.setRangeFromCalendar(calendar, 55) }
            } else {
                minuteAdapter?.setRange(0, 55)
            }
        }
        minuteWheel?.currentItem = 0
        minuteAdapter?.notifyDataInvalidatedEvent()
    }

    /**
     * Forwards a back-button or outside-touch cancel to the callback, as the Cancel button does.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        callback?.onCancelled()
    }

    /**
     * All view setup happens here rather than in onCreateDialog, so contentView already exists
     * when onCreateDialog passes it to the builder.
     */
    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the saved values, which are the arguments written by onSaveInstanceState,
        // are merged back over the current arguments.
        if (savedInstanceState != null) { // Восстанавливаем аргументы из savedInstanceState
            val arguments: Bundle? = getArguments()
            if (arguments != null) {
                arguments.putAll(savedInstanceState)
            }
        }
        // A missing flag or missing arguments compare as not false, so the dialog is cancelable by
        // default.
        setCancelable(arguments?.getBoolean(EXTRA_CANCELABLE) != false)

        val themedContext = ContextThemeWrapper(requireActivity(), R.style.PriravikDialogTheme)
        val inflater = LayoutInflater.from(themedContext)
        contentView = inflater.inflate(R.layout.three_wheel_dialog, null)
        // One shared listener is added to all three wheels, so any scroll schedules the
        // accessibility announcement.
        val scrollingListener = OnWheelChangedListener {
            wheel, oldValue, newValue -> scheduleAnnouncement(wheel, oldValue, newValue)
        }
        dateWheel = contentView?.findViewById(R.id.wheel1)
        dateWheel?.let {
            with(it) {
                setVisibleItems(9)
                // The right border is turned off on the day and hour wheels but not on the minute
                // wheel.
                setDisableRightBorder(true)
                addChangingListener(dateWheelListener)
                addChangingListener(scrollingListener)
            }
        }
        hourWheel = contentView?.findViewById(R.id.wheel2)
        hourWheel?.let {
            with(it) {
                setVisibleItems(9)
                setDisableRightBorder(true)
                addChangingListener(hourWheelListener)
                addChangingListener(scrollingListener)
            }
        }
        minuteWheel = contentView?.findViewById(R.id.wheel3)
        minuteWheel?.let {
            with(it) {
                setVisibleItems(9)
                addChangingListener(scrollingListener)
            }
        }

        val foregroundGradient: View? = contentView?.findViewById(R.id.foreground_gradient)
        // Posted so the gradient height is read after the container has been measured.
        contentView?.post { // Нужно задать вёрстку
            syncGradientHeight(foregroundGradient)
        }

        // Получаем таймзону
        val wheelTimeZone = arguments?.getString(EXTRA_TIME_ZONE)
            ?.let { TimeZone.getTimeZone(it) }
            ?: TimeZone.getDefault()
        // A zone name that is missing falls back to the device default. In that case no subtitle
        // is shown and the local clock is used.
        val isCurrentTimeZone = TimeZone.getDefault() == wheelTimeZone

        // Получаем текущее время
        val currentTime: Calendar
        if (!isCurrentTimeZone) {
            val timeSubtitle = contentView?.findViewById<TextView?>(R.id.time_subtitle)
            timeSubtitle?.text =
                getString(R.string.time_zone_text, arguments?.getString(EXTRA_CITY_NAME))
            timeSubtitle?.visibility = View.VISIBLE
            currentTime = Calendar.getInstance(wheelTimeZone, Locale.US)
        } else {
            currentTime = Calendar.getInstance(Locale.US)
        }

        // Часы выбираются, начиная с эквивалентных часам до текущего с учетом времени приближения
        val preOrderTime: Int = arguments?.getInt(EXTRA_MIN_PRE_ORDER_TIME)?.takeIf { it > 0 } ?: 10

        // Прибавляем минимальное время предзаказа и ещё одну минуту
        currentTime.add(Calendar.MINUTE, preOrderTime + 1)

        // Сдвигаем минуты на шаг, если они не кратны 5
        if (currentTime.get(Calendar.MINUTE) % 5 > 0) {
            // Before this step the time was moved forward by the minimum lead time (10 when the
            // argument is absent or not positive) plus one minute. A minute that is not a multiple
            // of 5 then gets 5 more. Example with a lead of 10: 14:20 → 14:31, and 31 % 5 = 1
            // gives 14:36; 14:24 → 14:35 stays as it is.
            currentTime.add(Calendar.MINUTE, 5)
        }

        // Получаем присвоенное ранее время
        val setTime: Date? = arguments?.getSerializable(EXTRA_DATE) as? Date
        // getInt returns 0 for a missing key, so an absent or non-positive value falls back to 6
        // days.
        val maxDays = arguments?.getInt(EXTRA_MAX_DAYS)?.takeIf { it > 0 } ?: 6
        val isShowDayOfWeek = arguments?.getBoolean(EXTRA_SHOW_DAY_OF_WEEK, false) ?: false
        val isShowFullMonthName = arguments?.getBoolean(EXTRA_SHOW_FULL_MONTH_NAME, false) ?: false

        // Устанавливаем адаптеры для всех wheel-ов
        dateAdapter = DayWheelAdapter(themedContext, currentTime, maxDays, isShowDayOfWeek, isShowFullMonthName)
        // Both adapters receive the adjusted currentTime, so the first hour and minute items start
        // from that earliest allowed time.
        hourAdapter = HourWheelAdapter(themedContext, currentTime[Calendar.HOUR_OF_DAY], 23)
        minuteAdapter = MinuteWheelAdapter(themedContext, currentTime[Calendar.MINUTE], 55, 5)
        dateWheel?.let { dateAdapter?.setWheelView(it); it.viewAdapter = dateAdapter }
        hourWheel?.viewAdapter = hourAdapter
        minuteWheel?.viewAdapter = minuteAdapter

        // Устанавливаем время на wheel-ах
        if (setTime != null && setTime.compareTo(currentTime.time) > 0) { // Если это не "Сейчас"
            // This branch runs only when the stored Date is later than the earliest allowed time;
            // an older or missing date falls through to "now", where every wheel is at index 0.
            val setCalendarTime = Calendar.getInstance(wheelTimeZone, Locale.US)
            setCalendarTime.time = setTime
            // The day gap from AppUtils.daysBetween is used directly as the date wheel index.
            val daysBetween: Int = AppUtils.daysBetween(currentTime, setCalendarTime)
            val wantedHour = setCalendarTime[Calendar.HOUR_OF_DAY]
            val currentHour = currentTime[Calendar.HOUR_OF_DAY]
            dateWheel?.currentItem = daysBetween
            if (daysBetween == 0) { // Текущий день - устанавливаем соотвествующие минуты и часы
                // Today's hour list starts at currentHour, so the index is the difference.
                // Example: earliest 14:36 and stored 16:40 give hour item 2, then the full minute
                // range with item 40 / 5 = 8.
                hourWheel?.currentItem = wantedHour - currentHour
                if (wantedHour == currentHour) {
                    // In the same hour the minute index is offset by the adapter's minIndex,
                    // because that hour's list does not start at minute 0.
                    minuteWheel?.currentItem =
                        setCalendarTime[Calendar.MINUTE] / 5 - (minuteAdapter?.minIndex ?: 0)
                } else { // Другой час - полный диапазон минут
                    minuteAdapter?.setRange(0, 55)
                    minuteWheel?.currentItem = setCalendarTime[Calendar.MINUTE] / 5
                }
            } else { // Если не текущий день
                // For a later day both ranges are widened first, so the absolute hour and minute /
                // 5 can be used as indexes.
                hourAdapter?.setRange(0, 23)
                minuteAdapter?.setRange(0, 55)
                hourWheel?.currentItem = setCalendarTime[Calendar.HOUR_OF_DAY]
                minuteWheel?.currentItem = setCalendarTime[Calendar.MINUTE] / 5
            }
        } else { // Выбран вариант "Сейчас" - повесим на нулевые индексы барабанов
            hourWheel?.currentItem = 0
            minuteWheel?.currentItem = 0
            dateWheel?.currentItem = 0
        }
        // All three adapters are redrawn after the ranges and indexes set above.
        hourAdapter?.notifyDataInvalidatedEvent()
        minuteAdapter?.notifyDataInvalidatedEvent()
        dateAdapter?.notifyDataInvalidatedEvent()

        if (arguments?.getBoolean(EXTRA_HIDE_DAYS) == true) {
            // Besides being invisible, the day wheel gets width 0 so it takes no horizontal space.
            dateWheel.setInvisible()
            dateWheel?.layoutParams?.width = 0
            dateWheel?.requestLayout()
        } else {
            // The width is put back to WRAP_CONTENT in case an earlier layout pass set it to 0.
            dateWheel?.layoutParams?.width = ViewGroup.LayoutParams.WRAP_CONTENT
            dateWheel?.requestLayout()
            dateWheel.makeVisible()
        }

        if (arguments?.getBoolean(EXTRA_HIDE_TIME) == true) {
            // Hiding the time removes both time wheels, the label and the zone subtitle.
            hourWheel?.setGone()
            contentView?.findViewById<View?>(R.id.text).setGone()

            minuteWheel?.setGone()
            contentView?.findViewById<View?>(R.id.time_subtitle).setGone()
        } else {
            hourWheel?.makeVisible()
            contentView?.findViewById<View?>(R.id.text).makeVisible()

            minuteWheel?.makeVisible()
            // The subtitle is shown again only when the wheel zone differs from the device zone.
            if (!isCurrentTimeZone) contentView?.findViewById<View?>(R.id.time_subtitle).makeVisible()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val title = arguments?.getString(EXTRA_TITLE)

        // contentView was built in onCreate and holds both the wheels and the button row that
        // configureCustomButtons wires up.
        val builder = AlertDialog.Builder(requireActivity(), R.style.PriravikDialogTheme)
            .setView(contentView)
            .setView(contentView)
            .setTitle(if (title.isNullOrEmpty()) getString(R.string.advanceOrder) else title)

        val dialog: AlertDialog = builder.create()
        DialogFactory.configureCustomButtons(
            dialog,
            contentView?.findViewById(R.id.llDialogButtons),
            getString(R.string.Ok),
            getString(R.string.Cancel),
            arguments?.getString(EXTRA_NOW_BUTTON_TEXT) ?: getString(R.string.orderTimeNow),

            object : EmptyDialogListener() {
                override fun onNeutralClick(dialogInterface: DialogInterface?) {
                    dialogInterface?.dismiss()
                    // The "now" button confirms with the adapter's calendar as the day and a null
                    // time.
                    dateAdapter?.calendarCopy?.let { currentCal -> callback?.onConfirmed(currentCal, null) }
                }

                override fun onNegativeClick(dialogInterface: DialogInterface?) {
                    dialogInterface?.dismiss()
                    callback?.onCancelled()
                }

                override fun onPositiveClick(dialogInterface: DialogInterface?) {
                    dialogInterface?.dismiss()

                    dateAdapter?.calendarCopy?.let { currentCal ->
                        val addDays = dateWheel?.currentItem ?: 0 // Добавляем дни
                        // An absolute value is rebuilt as the adapter's lower bound plus the wheel
                        // offset. Example: minHour 14 and item 2 give 16; minIndex 7 and item 1
                        // give minute step 8, which is 40 minutes.
                        val addHours = (hourAdapter?.minHour ?: 0) + (hourWheel?.currentItem ?: 0) // Добавляем часы
                        val minutesStep =
                            (minuteAdapter?.minIndex ?: 0) + (minuteWheel?.currentItem ?: 0)
                            // Add the minutes
                        currentCal.add(Calendar.DAY_OF_YEAR, addDays)
                        currentCal[Calendar.HOUR_OF_DAY] = addHours
                        currentCal[Calendar.MINUTE] = minutesStep * 5
                        // A second calendarCopy is read and only the day offset is added to it.
                        // The day passed to onConfirmed therefore carries the day shift but not
                        // the hour and minute set on currentCal.
                        dateAdapter?.calendarCopy?.let { selectedDay ->
                            selectedDay.add(Calendar.DAY_OF_YEAR, addDays)
                            callback?.onConfirmed(selectedDay, currentCal.time)
                        }
                    }
                }
            }
        )

        DialogStyler.applyDialogStyle(dialog)
        return dialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Drops any pending announcement so it does not fire after the dialog has closed.
        contentView?.removeCallbacks(announceRunnable)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the arguments, so onCreate can merge them back after recreation.
        getArguments()?.let { outState.putAll(it) }
    }

    override fun onStart() {
        super.onStart()

        // Озвучиваем выбранное время после показа диалога
        contentView?.removeCallbacks(announceRunnable)
        // Announces the initial selection two seconds after the dialog is shown, replacing any
        // announcement still pending.
        contentView?.postDelayed(announceRunnable, 2000)
    }

    companion object Factory {

        private const val EXTRA_CITY_NAME = "extraCityName"
        private const val EXTRA_CANCELABLE = "extraCancelable"
        private const val EXTRA_HIDE_DAYS = "extraHideDays"
        private const val EXTRA_DATE = "extraDate"
        private const val EXTRA_HIDE_TIME = "extraHideTime"

        private const val EXTRA_NOW_BUTTON_TEXT = "extraNowButtonText"

        private const val EXTRA_MIN_PRE_ORDER_TIME = "extraMinPreOrderTime"
        private const val EXTRA_MAX_DAYS = "extraMaxDays"

        private const val EXTRA_SHOW_DAY_OF_WEEK = "extraShowDayOfWeek"
        private const val EXTRA_SHOW_FULL_MONTH_NAME = "extraShowFullMonthName"
        private const val EXTRA_TIME_ZONE = "extraTimeZone"
        private const val EXTRA_TITLE = "extraTitle"

        /**
         * Builds the dialog and its arguments. A null title, date, zone or button text leaves
         * defaults in place when the value is read.
         */
        fun newInstance(
            callback: Callback?,
            title: String?,
            date: Date?,
            cancelable: kotlin.Boolean,
            timeZone: String?,
            cityName: String?,
            minPreOrderTime: kotlin.Int?,
            maxDays: kotlin.Int? = null,
            hideDays: kotlin.Boolean = false,
            hideTime: kotlin.Boolean = false,
            nowButtonText: String? = null,
            isShowDayOfWeek: Boolean? = null,
            isShowFullMonthName: Boolean? = null
        ): PreOrderTimeDialog {
            val args = Bundle().apply {
                putSerializable(EXTRA_TITLE, title)
                putSerializable(EXTRA_DATE, date)
                putBoolean(EXTRA_CANCELABLE, cancelable)
                putString(EXTRA_TIME_ZONE, timeZone)
                putString(EXTRA_CITY_NAME, cityName)
                // Missing lead-time and day-count values are not stored, so they read back as 0,
                // and onCreate replaces 0 with 10 minutes and 6 days.
                if (minPreOrderTime != null) {
                    putInt(EXTRA_MIN_PRE_ORDER_TIME, minPreOrderTime)
                }
                if (maxDays != null) {
                    putInt(EXTRA_MAX_DAYS, maxDays)
                }
                putBoolean(EXTRA_HIDE_DAYS, hideDays)
                putBoolean(EXTRA_HIDE_TIME, hideTime)
                putString(EXTRA_NOW_BUTTON_TEXT, nowButtonText)
                putBoolean(EXTRA_SHOW_DAY_OF_WEEK, isShowDayOfWeek ?: false)
                putBoolean(EXTRA_SHOW_FULL_MONTH_NAME, isShowFullMonthName ?: false)
            }
            return PreOrderTimeDialog().apply {
                setCallback(callback)
                setArguments(args)
            }
        }
    }
}
