/*
 * Stateless Android helpers grouped in one companion object. They cover theme, badge, tint and
 * inset work on views, and spanned text that swaps markers in HTML-derived strings for images or
 * bold runs. They also build date and time strings chosen by the app language and an optional time
 * zone, merge option lists, build route adapter items, and query device, build-flavor, network and
 * telephony state. Nothing is kept between calls, and many methods catch every Throwable and
 * return a neutral value (0, -1, "", null or false) instead. formatDayLabel and formatOrderTime go
 * through formatDate and formatTime, and formatDate goes through getMonthName; the wearable checks
 * suspend until the listener classes resume them.
 */
package app.ui2

import android.app.Activity
import android.app.ActivityManager
import android.app.ActivityManager.RunningAppProcessInfo
import android.app.KeyguardManager
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.os.PersistableBundle
import android.os.SystemClock
import android.provider.ContactsContract
import android.telephony.TelephonyManager
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ImageSpan
import android.text.style.StyleSpan
import android.transition.Fade
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.iterator

import com.appsflyer.AppsFlyerLib
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.wearable.CapabilityClient
import com.google.android.gms.wearable.Wearable
import com.google.gson.Gson
import com.priravik.base.R
import com.priravik.priravik.PriravikApplication
import com.priravik.priravik.feature.services.ScheduledNotificationService
import com.priravik.priravik.feature.voip.VoIpCallService
import com.priravik.priravik.struct.DeliveryInfo
import com.priravik.priravik.struct.Option
import com.priravik.priravik.struct.PushMessage
import com.priravik.priravik.struct.RoutePointResponse
import com.priravik.priravik.struct.Tariff
import com.priravik.priravik.struct.route_meta.RoutePoint
import com.priravik.priravik.struct.status.AllowedChangesResponse
import com.priravik.priravik.struct.status.Plate
import com.priravik.priravik.ui.widgets.LogoImageVIew
import com.priravik.tools.ContextWrapperExtension
import com.priravik.tools.PersianDateTime
import com.priravik.tools.StringExtension
import com.priravik.tools.remoteconfig.RemoteConfigManager

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.suspendCoroutine

import app.adapter.RouteAdapterItem
import app.adapter.RouteAdapterOptions
import app.buildconfig.BuildConfig
import app.common.applyWindowInsets
import app.common.normalizeForSearch
import app.common.tintBackground
import debug.DebugManager
import timber.log.Timber
import app.map.utils.MapUtils
import app.model.buildMarketPlaceUrl
import app.model2.LoginResponse
import app.ui.misc.PlateRenderer

class AppUtils {

    /**
     * Every helper is a companion member and none keeps state between calls, so they may be called
     * in any order; the isMainThread property is recomputed on each read.
     */
    companion object {

        /**
         * Returns defaultColor unless the theme resolves attrResId to a colour value. With
         * resolveRefs true, a reference to a colour resource is followed, but a dimension, string
         * or unresolved attribute leaves the type outside the colour range. A null context skips
         * resolution, so tv keeps its initial type and the default comes back.
         */
        fun resolveThemeColor(context: Context?, attrResId: Int, defaultColor: Int): Int {
            var ret = defaultColor
            try {
                val tv = TypedValue()
                context?.theme?.resolveAttribute(attrResId, tv, true)
                if (tv.type >= TypedValue.TYPE_FIRST_COLOR_INT && tv.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                    ret = tv.data
                }
            } catch (ex: Throwable) {
                ex.printStackTrace()
            }
            return ret
        }

        /**
         * Schedules a one-off job for ScheduledNotificationService. Minimum latency and override
         * deadline are both delay, so the job becomes runnable after delay and has the same moment
         * as its deadline. Scheduling again with an id already in use replaces the pending job
         * with that id, and cancelScheduledJob takes the same id. A null context or message, or
         * any failure while building or scheduling, is ignored without a trace.
         */
        fun scheduleNotificationJob(context: Context?, id: Int, message: PushMessage?, delay: Long) {
            try {
                if (context == null || message == null) {
                    return
                }
                val jobInfo = JobInfo.Builder(id, ComponentName(context, ScheduledNotificationService::class.java))
                    .setMinimumLatency(delay)
                    .setOverrideDeadline(delay)
                    .setExtras(PersistableBundle().apply {
                        // A PersistableBundle holds only simple types, so the message is stored as
                        // Gson JSON text under this key in the job's extras.
                        putString("extraPushMessageJson", Gson().toJson(message))
                    }).build()
                ContextCompat.getSystemService(context, JobScheduler::class.java)?.schedule(jobInfo)
            } catch (ex: Throwable) {
            }
        }

        /**
         * Removes the pending or running job with this id; a null context or a missing
         * JobScheduler does nothing.
         */
        fun cancelScheduledJob(context: Context?, id: Int) {
            if (context != null) {
                ContextCompat.getSystemService(context, JobScheduler::class.java)?.cancel(id)
            }
        }

        /**
         * Undoes showBadge: the text view shrinks to scale 0 over 200 ms, and only when that
         * animation ends is the frame made INVISIBLE. A badge that is already hidden, or was never
         * added to parent, is left alone.
         */
        fun hideBadgeAnimated(parent: ViewGroup?) {
            val frame = parent?.findViewById<View?>(R.id.badge_frame_layout)
            if (frame != null) {
                val textView = frame.findViewById<TextView>(R.id.badge_text_view)

                if (frame.visibility == View.VISIBLE) {
                    // Cancelling first stops a running show or hide animation, so the new one
                    // starts from the current scale.
                    textView.animate().cancel()
                    textView.animate().scaleX(0.0f).scaleY(0.0f).setDuration(200L).setListener(null)
                        .withEndAction { frame.visibility = View.INVISIBLE }.start()
                }
            }
        }

        /**
         * On the first call for a parent, the badge frame is inflated without attaching,
         * optionally given new layout params by layoutParamsChanger, and then added to parent.
         * Later calls find it by id and reuse it. Each call sets text, background and font, and
         * makes the badge fully visible again.
         */
        fun showBadge(
            context: Context,
            badgeBackgroundResId: Int,
            parent: ViewGroup?,
            value: String,
            layoutParamsChanger: ((ViewGroup.LayoutParams?) -> ViewGroup.LayoutParams?)? = null,
        ) {
            var frame = parent?.findViewById<View?>(R.id.badge_frame_layout)
            if (frame == null) {
                frame = LayoutInflater.from(context).inflate(R.layout.layout_badge, parent, false)
                layoutParamsChanger?.let { changer ->
                    frame?.run {
                        layoutParams = changer(layoutParams)
                    }
                }
                parent?.addView(frame)
            }

            val textView = frame?.findViewById<TextView?>(R.id.badge_text_view)
            // In right-to-left languages the value passes through mapCharSequence before display;
            // otherwise it is shown unchanged.
            textView?.text = if (LanguageHandler.isRtl()) {
                value.mapCharSequence()
            } else {
                value
            }
            textView?.background = ContextCompat.getDrawable(context, badgeBackgroundResId)
            textView?.let { it.typeface = ResourcesCompat.getFont(it.context, R.font.medium) }
            // Cancelling drops a pending hide together with its end action, because
            // ViewPropertyAnimator skips withEndAction on cancel. The frame is therefore not
            // turned INVISIBLE after this call. The scale is reset because the hide may have left
            // it anywhere between 0 and 1.
            textView?.animate()?.cancel()
            textView?.scaleX = 1f
            textView?.scaleY = 1f
            frame?.visibility = View.VISIBLE
        }

        /**
         * Reads the platform's own status_bar_height dimension by name. This is the resource
         * value, not the inset the current window actually has. It is 0 when the context is null
         * or the resource does not exist.
         */
        fun getStatusBarHeight(context: Context?): Int {
            val statusHeightKey = "status_bar_height"
            val identifier = context?.resources?.getIdentifier(statusHeightKey, "dimen", "android") ?: 0
            return if (identifier > 0) context?.resources?.getDimensionPixelSize(identifier) ?: 0 else 0
        }

        /**
         * Same name lookup for navigation_bar_height; 0 when the context is null or the device has
         * no such resource.
         */
        fun getNavigationBarHeight(context: Context?): Int {
            val navigationHeightKey = "navigation_bar_height"
            val identifier = context?.resources?.getIdentifier(navigationHeightKey, "dimen", "android") ?: 0
            return if (identifier > 0) context?.resources?.getDimensionPixelSize(identifier) ?: 0 else 0
        }

        /** The same as isMainThread(), for callers that read it as a property. */
        @get:JvmName("isMainThreadProperty")
        val isMainThread: Boolean
            get() = isMainThread()

        /**
         * Both branches compare the current thread with the main looper's thread;
         * Looper.isCurrentThread exists only from API 23.
         */
        fun isMainThread(): Boolean {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Looper.getMainLooper().isCurrentThread
            } else {
                Thread.currentThread() == Looper.getMainLooper().thread
            }
        }

        /**
         * False only when Build.BRAND equals one fixed brand name, compared ignoring case.
         */
        fun isNotTclBrand(): Boolean = !"TCL".equals(Build.BRAND, ignoreCase = true)

        /**
         * A null object becomes an empty string rather than the text "null".
         */
        fun toStringSafe(obj: Any?): String {
            return obj?.toString() ?: ""
        }

        /**
         * Null for a null context; otherwise the id comes from a DeviceIdProvider built with the
         * given debug manager.
         */
        fun getDebugInfo(context: Context?, debugManager: DebugManager): String? {
            return context?.let { DeviceIdProvider(context, debugManager).getDeviceId() }
        }

        /**
         * Parses the HTML status into spanned text. When the first "#plate#" marker exists and
         * PlateRenderer produces a bitmap, an ImageSpan of the plate is laid over that marker. The
         * marker characters stay in the text, and the span draws the image in their place. A blank
         * status gives an empty builder; a rendering failure is logged and the text is returned
         * without the image.
         */
        fun insertPlateImage(
            context: Context?,
            status: String?,
            plateBitmap: Bitmap?,
            plate: Plate?,
        ): Spannable {
            if (status.isNullOrBlank()) {
                return SpannableStringBuilder()
            }

            val template = StringExtension.fromHtml(status)
            val result = SpannableStringBuilder(template)
            try {
                val marker = "#plate#"
                // The marker is searched in the parsed text rather than in status, so its offsets
                // match result; tags in the raw string would otherwise shift them.
                val start = template.toString().indexOf(marker)
                if (context != null && plate != null && start != -1) {
                    val retClr = PlateRenderer.createPlateBitmap(context, plateBitmap, plate)
                    if (retClr != null) {
                        result.setSpan(
                            ImageSpan(context, retClr),
                            start,
                            start + marker.length,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE
                        )
                    }
                }
            } catch (ex: Throwable) {
                Timber.e(ex)
            }
            return result
        }

        /**
         * Parses the HTML text and covers every occurrence of the premium marker with a square
         * badge image of dp density-independent pixels. For example, dp 16 at density 2.0 gives 32
         * by 32 px. A null context returns the parsed text without images. A failure returns a
         * builder of the raw, unparsed text.
         */
        fun insertPremiumBadge(context: Context?, text: String?, dp: Int): SpannableStringBuilder {
            val marker = "#maximpremrub#"
            val template = StringExtension.fromHtml(text ?: "")
            var result = SpannableStringBuilder(template)
            if (context != null) {
                try {
                    val imageMaxDrawable = ContextCompat.getDrawable(context, R.drawable.ic_premium_badge)
                    val size = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        dp.toFloat(),
                        context.resources.displayMetrics
                    ).toInt()
                    imageMaxDrawable?.setBounds(0, 0, size, size)
                    var pos = -1
                    if (imageMaxDrawable != null) {
                        while (true) {
                            // Each search resumes just past the previous marker (pos plus marker
                            // length), so repeated or adjacent markers each get a span. All spans
                            // share the one Drawable and its bounds.
                            pos = template.toString().indexOf(marker, if (pos == -1) 0 else pos + marker.length)
                            if (pos != -1) {
                                result.setSpan(ImageSpan(imageMaxDrawable), pos, pos + marker.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                            } else {
                                break
                            }
                        }
                    }
                } catch (ex: Throwable) {
                    ex.printStackTrace()
                    result = SpannableStringBuilder(text)
                }
            }
            return result
        }

        // Text between a pair of U+2063 separators is shown in bold
        fun applyBoldMarkers(text: String?): SpannableString {
            if (text == null) {
                return SpannableString("")
            }
            return try {
                val result = SpannableString(text)
                // Example: for "x", separator, "ab", separator, "y", the separators sit at 1 and
                // 4. The bold span covers 1 to 4, taking in the opening separator and "ab" but not
                // the closing one, and the next search starts at 5. An opening separator without a
                // partner ends the loop and leaves the rest plain. Any exception yields an empty
                // string.
                var end = -1
                while (true) {
                    val from = if (end == -1) 0 else end + 1
                    val start = text.indexOf("\u2063", from)
                    if (start == -1) {
                        return result
                    }
                    end = text.indexOf("\u2063", start + 1)
                    if (end == -1) {
                        break
                    }
                    result.setSpan(StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                result
            } catch (ex: Throwable) {
                ex.printStackTrace()
                SpannableString("")
            }
        }

        /**
         * Both strings are lowercased with the app locale (or the default locale) and passed
         * through normalizeForSearch, and the first match is located. Then highlight.length
         * characters of the original text are bolded from that index. Blank input, no match, or a
         * span that does not fit the text returns the plain text instead.
         */
        fun highlightMatch(text: String?, highlight: String?): Spannable {
            if (!text.isNullOrBlank() && !highlight.isNullOrBlank()) {
                val locale = LanguageHandler.getInstance().locale ?: Locale.getDefault()
                val start = normalizeForSearch(text.lowercase(locale))
                    .indexOf(normalizeForSearch(highlight.lowercase(locale)))
                if (start >= 0) {
                    try {
                        val result = SpannableString(text)
                        result.setSpan(StyleSpan(Typeface.BOLD), start, start + highlight.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        return result
                    } catch (ex: Exception) {
                        // falls back to the plain text below
                    }
                }
            }
            return SpannableString(text ?: "")
        }

        /**
         * month is 0-based as in Calendar. With shortFormat and the months_short array loaded, the
         * name is that array's entry at month. Otherwise each Calendar month constant maps to its
         * own long string resource, and any other value yields "Unknown". A null context gives
         * null for the long names.
         */
        private fun getMonthName(context: Context?, month: Int, shortFormat: Boolean): String? {
            val months = context?.resources?.getStringArray(R.array.months_short)
            if (shortFormat && (months != null && month <= months.size)) {
                return months[month]
            }
            return when (month) {
                Calendar.JANUARY -> context?.getString(R.string.january_in_date)
                Calendar.FEBRUARY -> context?.getString(R.string.february_in_date)
                Calendar.MARCH -> context?.getString(R.string.march_in_date)
                Calendar.APRIL -> context?.getString(R.string.april_in_date)
                Calendar.MAY -> context?.getString(R.string.may_in_date)
                Calendar.JUNE -> context?.getString(R.string.june_in_date)
                Calendar.JULY -> context?.getString(R.string.july_in_date)
                Calendar.AUGUST -> context?.getString(R.string.august_in_date)
                Calendar.SEPTEMBER -> context?.getString(R.string.september_in_date)
                Calendar.OCTOBER -> context?.getString(R.string.october_in_date)
                Calendar.NOVEMBER -> context?.getString(R.string.november_in_date)
                Calendar.DECEMBER -> context?.getString(R.string.december_in_date)
                else -> "Unknown"
            }
        }

        /**
         * Orders day and month by the app language. "fa" converts to the Persian calendar and puts
         * day before month. "ar", "en" and "mn" put month before day; "zh" writes month, day and a
         * fixed suffix with no spaces; any other language writes day then month. Example for "en"
         * with short names: month index 2 and day 7 give the array's third entry, a space and 7. A
         * failure while reading the locale or formatting returns "".
         */
        fun formatDate(context: Context?, cal: Calendar, shortFormat: Boolean = true): String {
            val language = try {
                LanguageHandler.getInstance().locale?.language
            } catch (ex: Throwable) {
                ex.printStackTrace()
                return ""
            }

            try {
                return when (language) {
                    "fa" -> {
                        val pdt = PersianDateTime.valueOf(cal)
                        val day = pdt.day.toString().mapCharSequence()
                        // getMonthName takes a 0-based index, so pdt.month minus one is passed;
                        // the day passes through mapCharSequence first.
                        String.format(Locale.US, "%s %s", day, getMonthName(context, pdt.month - 1, shortFormat))
                    }

                    "ar", "en", "mn" -> String.format(
                        "%s %s",
                        getMonthName(context, cal.get(Calendar.MONTH), shortFormat),
                        cal.get(Calendar.DAY_OF_MONTH)
                    )

                    "zh" -> String.format(
                        "%s%s\u65e5",
                        getMonthName(context, cal.get(Calendar.MONTH), shortFormat),
                        cal.get(Calendar.DAY_OF_MONTH)
                    )

                    else -> String.format(
                        "%s %s",
                        cal.get(Calendar.DAY_OF_MONTH),
                        getMonthName(context, cal.get(Calendar.MONTH), shortFormat)
                    )
                }
            } catch (ex: Throwable) {
                ex.printStackTrace()
            }
            return ""
        }

        /**
         * Joins the three values with dots after padding each to at least two digits: day 5, month
         * 3, year 7 give "05.03.07". Numbers with more digits are kept whole.
         */
        fun formatDotted(day: Int, month: Int, year: Int) = StringBuilder().apply {
            append(padTwoDigits(day)).append(".").append(padTwoDigits(month)).append(".").append(padTwoDigits(year))
        }.toString()

        /**
         * Values below 10 get a leading zero: 7 gives "07", 12 stays "12".
         */
        fun padTwoDigits(value: Int): String = if (value < 10) "0$value" else value.toString()

        /**
         * Returns the first three dot-separated integers, so "5.3.7" gives [5, 3, 7]; any further
         * parts are ignored. Null input, fewer than three parts, or a non-number all raise an
         * exception that becomes null.
         */
        fun parseDateComponents(value: String?): IntArray? {
            return try {
                val parts = value?.split(Regex("\\.")) ?: emptyList()
                intArrayOf(parts[0].toInt(), parts[1].toInt(), parts[2].toInt())
            } catch (ex: Throwable) {
                null
            }
        }

        /**
         * Each call gets a new formatter from DateFormats, so setting its time zone affects no
         * other caller; a null timezone keeps the device default. Blank input, or text that does
         * not match the pattern, gives null.
         */
        fun parseDate(dateString: String?, timezone: String?): Date? {
            if (dateString.isNullOrBlank()) {
                return null
            }

            return try {
                val formatter = DateFormats.getDateFormat()
                if (timezone != null) {
                    formatter.timeZone = TimeZone.getTimeZone(timezone)
                }
                formatter.parse(dateString)
            } catch (e: Throwable) {
                null
            }
        }

        /**
         * Returns "Today" for a null date, or for a date whose day of year in timezone equals the
         * current one. Otherwise the abbreviated weekday in the app locale, with its first letter
         * upper-cased, is combined with the long-form date through sharedIntercityOrderTimeFmt.
         * Only the day-of-year field is compared, not the year.
         */
        fun formatDayLabel(context: Context?, normalDate: Date?, timezone: String?): String {
            if (normalDate == null) {
                return context?.getString(R.string.Today) ?: ""
            }

            val localCalendar = Calendar.getInstance(Locale.US)
            if (timezone != null) {
                localCalendar.timeZone = TimeZone.getTimeZone(timezone)
            }
            // Today's day of year is read before the calendar is moved to normalDate; swapping the
            // two steps would compare the date with itself.
            val todayDayOfYear = localCalendar[Calendar.DAY_OF_YEAR]

            localCalendar.timeInMillis = normalDate.time
            return if (localCalendar.get(Calendar.DAY_OF_YEAR) == todayDayOfYear) {
                context?.getString(R.string.Today) ?: ""
            } else {
                if (context == null) {
                    return ""
                }
                val weekDay = SimpleDateFormat("EE", LanguageHandler.getInstance().locale)
                    .format(normalDate.time)
                    .replaceFirstChar { character -> character.uppercase(Locale.ROOT) }
                context.getString(R.string.sharedIntercityOrderTimeFmt, weekDay, formatDate(context, localCalendar, false))
                    ?: ""
            }
        }

        /**
         * Uses the same today check as formatDayLabel, but a null date gives orderTimeNow, and
         * other days use the short date from formatDate. The result fills orderTimeFmt with the
         * day text and the clock time that formatTime reads from the same calendar, so both share
         * one time zone.
         */
        fun formatOrderTime(context: Context?, normalDate: Date?, timezone: String?): String {
            if (normalDate == null) {
                return context?.getString(R.string.orderTimeNow) ?: ""
            }

            val localCalendar = Calendar.getInstance(Locale.US)
            if (timezone != null) {
                localCalendar.timeZone = TimeZone.getTimeZone(timezone)
            }
            val todayDayOfYear = localCalendar[Calendar.DAY_OF_YEAR]

            localCalendar.timeInMillis = normalDate.time
            val dateText = if (localCalendar.get(Calendar.DAY_OF_YEAR) == todayDayOfYear) {
                context?.getString(R.string.Today) ?: ""
            } else {
                formatDate(context, localCalendar)
            }
            return context?.getString(R.string.orderTimeFmt, dateText, formatTime(localCalendar, context)) ?: ""
        }

        /**
         * Chooses "H:mm" or "h:mm a" from the system 24-hour setting for the context. The
         * formatter's zone is set to the calendar's, so the clock time matches the day the caller
         * computed. At 14:05 this prints "14:05", or "2:05" followed by the default locale's
         * afternoon marker.
         */
        fun formatTime(calendar: Calendar, context: Context?): String {
            val format = SimpleDateFormat("H:mm")
            val format12 = SimpleDateFormat("h:mm a")

            return if (android.text.format.DateFormat.is24HourFormat(context)) {
                format.timeZone = calendar.timeZone
                format.format(calendar.timeInMillis)
            } else {
                format12.timeZone = calendar.timeZone
                format12.format(calendar.timeInMillis)
            }
        }

        /**
         * One Fade serves as both enter and exit transition. Excluding the status and navigation
         * bar backgrounds keeps them from fading with the content.
         */
        fun setupFadeTransition(activity: Activity) {
            val fade = Fade()
            fade.excludeTarget(android.R.id.statusBarBackground, true)
            fade.excludeTarget(android.R.id.navigationBarBackground, true)
            activity.window.enterTransition = fade
            activity.window.exitTransition = fade
        }

        /**
         * Estimates the server's current time in milliseconds. serverTimestamp is the server time
         * in seconds as received at helloReceiveTime, and helloReceiveTime must be an
         * elapsedRealtime reading; the elapsed time since then is added. Example: received at 10
         * 000 ms, serverTimestamp 2 000 s, now 15 000 ms gives 15 000 + 2 000 000 - 10 000 = 2 005
         * 000. A non-positive serverTimestamp, or a receive time later than now, gives 0;
         * overrideTimestamp replaces the clock reading.
         */
        fun computeServerTime(helloReceiveTime: Long, serverTimestamp: Long, overrideTimestamp: Long? = null): Long {
            val now = overrideTimestamp ?: SystemClock.elapsedRealtime()
            return if (serverTimestamp > 0L && helloReceiveTime <= now) now + serverTimestamp * 1000L - helloReceiveTime else 0L
        }

        /**
         * Renders the seconds as a GMT clock reading. Under one hour it is "mm:ss", from one hour
         * to under 25 hours "kk:mm:ss", and from 25 hours a day-of-year field is prepended.
         * Example: 3725 gives "01:02:05". 86400 gives "24:00:00", because kk counts hours from 1
         * to 24.
         */
        fun formatDuration(seconds: Int): String {
            val time = seconds / 60.0f / 60.0f

            val format = SimpleDateFormat((if (time >= 25.0f) "DD:" else "") + (if (time >= 1.0f) "kk:" else "") + "mm:ss", Locale.US)

            format.timeZone = TimeZone.getTimeZone("GMT")
            return format.format(Date(seconds * 1000L))
        }

        fun tintBackground(view: View?, color: Int) {
            view?.let { it.tintBackground(color) }
        }

        /**
         * Null when the context is null, the build config has no key configured, or the library
         * throws.
         */
        fun getAppsFlyerUid(context: Context?): String? {
            return context?.let {
                if (BuildConfig.get().appsFlyerKey.isNotEmpty()) {
                    try {
                        AppsFlyerLib.getInstance().getAppsFlyerUID(context)
                    } catch (ex: Throwable) {
                        null
                    }
                } else null
            }
        }

        /**
         * Lowers p.textSize by delta until breakText reports that the whole line fits in width, or
         * the size reaches minTextSize. The paint is changed in place. Example: size 45, delta 1
         * and min 22.5 step through 44, 43 and so on, and stop at 22.5 even if the line still does
         * not fit.
         */
        private fun shrinkTextToFit(
            line: String,
            p: TextPaint,
            delta: Float,
            width: Float,
            minTextSize: Float,
        ) {
            var widthChars = p.breakText(line, true, width, null)
            while (line.length > widthChars && p.textSize > minTextSize) {
                p.textSize -= delta
                if (p.textSize < minTextSize) {
                    p.textSize = minTextSize
                }
                widthChars = p.breakText(line, true, width, null)
            }
        }

        /**
         * Draws a filled circle of circleColor on a transparent sizePx square, with the title
         * centred and the subtitle beneath it. For sizePx 100 the title starts at 45 px and the
         * subtitle at 31.5 px; both must fit 75 px and may shrink to half their start size. Text
         * that still overflows is cut to the characters that fit and given "..". Any failure
         * returns null, for example a size of 0, which createBitmap rejects.
         */
        fun createInitialsBitmap(
            sizePx: Int,
            circleColor: Int,
            textColor: Int,
            title: String?,
            subtitle: String?,
        ): Bitmap? {
            return try {
                var text1 = title ?: ""
                var text2 = subtitle ?: ""
                val bmp = Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bmp)

                val pBg = Paint().apply {
                    isAntiAlias = true
                    color = circleColor
                }

                val pText1 = TextPaint().apply {
                    isAntiAlias = true
                    color = textColor
                    textAlign = Paint.Align.CENTER
                }
                pText1.textSize = sizePx * 0.45f

                val pText2 = TextPaint().apply {
                    isAntiAlias = true
                    color = textColor
                    textAlign = Paint.Align.CENTER
                }
                pText2.textSize = pText1.textSize * 0.7f

                val widthPx = sizePx * 0.75f

                shrinkTextToFit(text1, pText1, 1f, widthPx, pText1.textSize / 2)
                shrinkTextToFit(text2, pText2, 1f, widthPx, pText2.textSize / 2)

                val fitChars1 = pText1.breakText(text1, true, widthPx, null)
                if (text1.length > fitChars1) {
                    text1 = text1.substring(0, fitChars1) + ".."
                }
                val fitChars2 = pText2.breakText(text2, true, widthPx, null)
                if (text2.length > fitChars2) {
                    text2 = text2.substring(0, fitChars2) + ".."
                }

                canvas.drawARGB(0, 0, 0, 0)
                canvas.drawCircle(sizePx / 2f, sizePx / 2f, sizePx / 2f, pBg)

                // The title baseline sits on the vertical centre; the subtitle baseline is one
                // subtitle text size lower.
                if (text1.isNotEmpty()) {
                    canvas.drawText(text1, sizePx / 2f, sizePx / 2f, pText1)
                }

                if (text2.isNotEmpty()) {
                    canvas.drawText(text2, sizePx / 2f, sizePx / 2f + pText2.textSize, pText2)
                }

                Bitmap.createScaledBitmap(bmp, sizePx, sizePx, false)
            } catch (e: Throwable) {
                null
            }
        }

        /**
         * Union by id in which secondServices wins: an item of the first list is added only when
         * no second item has the same id. The result comes from a HashSet, so its order is not the
         * input order, and items equal by equals collapse into one. When either list is null or
         * empty, the other list object is returned as it is.
         */
        fun mergeServices(firstServices: List<Option>?, secondServices: List<Option>?): List<Option>? {
            if (firstServices.isNullOrEmpty()) {
                return secondServices
            }
            if (secondServices.isNullOrEmpty()) {
                return firstServices
            }
            val servicesSet = HashSet(secondServices)
            firstServices.forEach { first ->
                if (secondServices.none { first.id == it.id }) {
                    servicesSet.add(first)
                }
            }
            return ArrayList(servicesSet)
        }

        /**
         * Walks options in order and keeps them unless replaced. Each is swapped for every new
         * option with the same id that the filter accepts: includeNotReused true accepts all,
         * false only new options with usageCount below 1. An old option with no accepted match is
         * kept, and new options whose id is absent from options are never added. When either list
         * is null or empty, a mutable copy of the other comes back, or null when newOptions is
         * null.
         */
        fun mergeOptions(
            options: List<Option>?,
            newOptions: List<Option>?,
            includeNotReused: Boolean,
        ): List<Option>? {
            if (options.isNullOrEmpty()) {
                return newOptions?.toMutableList()
            } else if (newOptions.isNullOrEmpty()) {
                return options.toMutableList()
            }

            val mergedOptions = java.util.ArrayList<Option>()
            for (old in options) {
                var found = false
                for (new in newOptions) {
                    if (old.id == new.id) {
                        // Example: old A (type list, items x) and B, new A (items y) and B with
                        // usageCount 3, includeNotReused false. A keeps the old option because the
                        // items differ, and B keeps the old one because the new B is filtered out.
                        if (includeNotReused || new.usageCount < 1) {
                            found = true

                            // For "list" options the new option replaces the old one only when the
                            // item lists (Items) are equal. A changed list keeps the
                            // old option.
                            if (old.type == "list") {
                                if (old.items == new.items) {
                                    mergedOptions.add(new)
                                } else {
                                    mergedOptions.add(old)
                                }
                            } else {
                                mergedOptions.add(new)
                            }
                        }
                    }
                }

                if (!found) {
                    mergedOptions.add(old)
                }
            }

            return mergedOptions
        }

        /**
         * Reads the JVM's http.agent system property and removes every non-ASCII character. The
         * result is empty when the property is missing or reading it fails.
         */
        fun getUserAgent(): String {
            return try {
                System.getProperty("http.agent")?.replace(Regex("[^\\p{ASCII}]"), "") ?: ""
            } catch (e: Throwable) {
                ""
            }
        }

        /**
         * Reads the NUMBER column from the first row that the URI in data resolves to. The cursor
         * is closed in finally on every path. A null context, URI or cursor, an empty result, or a
         * missing column (getColumnIndexOrThrow throws, and the exception is caught) gives null.
         */
        fun readContactNumber(context: Context?, data: Intent?): String? {
            val contactData = data?.data ?: return null
            var c: Cursor? = null
            try {
                c = context?.contentResolver?.query(contactData, null, null, null, null)
                if (c != null && c.moveToFirst()) {
                    return c.getString(
                        c.getColumnIndexOrThrow(
                            ContactsContract.CommonDataKinds.Phone.NUMBER
                        )
                    )
                }
            } catch (ex: Throwable) {
                ex.printStackTrace()
            } finally {
                c?.close()
            }
            return null
        }

        /**
         * Same query as readContactNumber, but the Pair holds the number first and the display
         * name second.
         */
        fun readContact(context: Context, data: Intent): Pair<String, String>? {
            val contactData = data.data ?: return null
            var c: Cursor? = null
            try {
                c = context.contentResolver.query(contactData, null, null, null, null)
                if (c != null && c.moveToFirst()) {
                    val name =
                        c.getString(
                            c.getColumnIndexOrThrow(
                                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
                            )
                        )
                    val number =
                        c.getString(c.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER))
                    return Pair(number, name)
                }
            } catch (ex: Throwable) {
                ex.printStackTrace()
            } finally {
                c?.close()
            }
            return null
        }

        fun generateUuid(): String {
            return UUID.randomUUID().toString()
        }

        /**
         * A null locale, or a failure inside ContextWrapperExtension.wrap, returns the original
         * context.
         */
        fun wrapContextLocale(context: Context, locale: Locale?): Context {
            return try {
                locale?.let { ContextWrapperExtension.wrap(context, it) } ?: context
            } catch (ex: Throwable) {
                context
            }
        }

        /**
         * Joins the items and follows each one except the last with a non-breaking space, an arrow
         * and a space, so a line cannot wrap just before an arrow. Right-to-left languages use a
         * different arrow character, and each arrow falls back to "<-" or "->" when
         * Character.isDefined rejects it. Null items become empty text, so ["A", null, "C"] still
         * yields two separators. A null route gives "".
         */
        fun joinRouteWithArrows(route: List<String?>?): String {
            if (route != null) {
                val isRtl = LanguageHandler.isRtl()
                val arrow = if (isRtl) {
                    if ('\u2190'.isDefined()) "\u2190" else "<-"
                } else {
                    if ('\u279e'.isDefined()) "\u279e" else "->"
                }
                return route.mapIndexed { index, s ->
                    val isLast = index == route.size - 1
                    val arrowSeparator = if (isLast) "" else "\u00A0$arrow "
                    return@mapIndexed "${s ?: ""}$arrowSeparator"
                }.joinToString("")
            }
            return ""
        }

        /**
         * Each point's label comes from textFor(placeId); null points become empty items between
         * arrows.
         */
        fun buildRouteText(placeId: Int?, route: List<RoutePointResponse?>?): String {
            return joinRouteWithArrows(route?.map { it?.textFor(placeId) })
        }

        /**
         * Number of activities in the first task that getRunningTasks returns; -1 when there is no
         * ActivityManager, no task, or the call throws.
         */
        fun getActivityCount(context: Context?): Int {
            val activityManager = context?.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            return if (activityManager != null) {

                try {
                    val executingTaskInfo = activityManager.getRunningTasks(1)

                    if (executingTaskInfo?.size ?: 0 >= 1) {
                        return executingTaskInfo[0].numActivities

                    } else {
                        -1
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                    -1
                }

            } else {
                -1
            }
        }

        fun getDeviceName(): String {
            return Build.MANUFACTURER + '/' + Build.MODEL + '/' + Build.VERSION.RELEASE
        }

        /**
         * Walks by code point, so a surrogate pair is tested once and skipped as a whole. Returns
         * true as soon as any code point lies between 1536 and 1760 inclusive; "ab" gives false.
         */
        fun containsRtlText(s: String): Boolean {
            var index = 0
            while (index < s.length) {
                val codePoint = s.codePointAt(index)
                val char = (1536 <= codePoint && codePoint < 1761)
                if (char) return true

                index += Character.charCount(codePoint)
            }
            return false
        }

        /**
         * Parses the HTML text and covers the first logo marker with the inline logo drawable,
         * scaled to heightPx with its aspect ratio kept. An intrinsic size of 160 by 40 with
         * heightPx 20 becomes 80 by 20. A missing drawable, a missing marker, or a failure returns
         * the text without an image.
         */
        fun insertKasproLogo(context: Context, text: String?, heightPx: Float): SpannableStringBuilder {
            val toConnectPromo = StringExtension.fromHtml(text ?: "")
            val sb = SpannableStringBuilder(toConnectPromo)
            return try {
                val kasproDrawable = ContextCompat.getDrawable(context, R.drawable.ic_kaspro_inline_logo)

                if (kasproDrawable == null) {
                    sb
                } else {
                    kasproDrawable.setBounds(0, 0, (heightPx / kasproDrawable.intrinsicHeight * kasproDrawable.intrinsicWidth).toInt(), heightPx.toInt())
                    val startPos = toConnectPromo.toString().indexOf("#Kaspro#")
                    if (startPos != -1) {
                        val paddingSize = "#Kaspro#".length
                        sb.run {
                            setSpan(ImageSpan(kasproDrawable), startPos, startPos + paddingSize, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        }
                    }
                    sb
                }
            } catch (e: Throwable) {
                Timber.e(e)
                sb
            }
        }

        /**
         * True when the telephony call state is anything but idle. Otherwise it is true when a
         * VoIpCallService instance exists. An error reading the call state is ignored, and the
         * VoIP check still runs.
         */
        fun isPhoneBusy(context: Context?): Boolean {
            try {
                val callState = (context?.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.let { it.callState != TelephonyManager.CALL_STATE_IDLE } ?: false
                if (callState) {
                    return true
                }
            } catch (e: Throwable) {
            }

            return try {
                VoIpCallService.getInstance() != null
            } catch (e: Throwable) {
                false
            }
        }

        /**
         * True when the build flavor contains any of four fixed substrings, ignoring case; a null
         * or empty flavor gives false.
         */
        fun isMaximWhiteLabel(): Boolean {
            val flavor = BuildConfig.get().flavor
            return !flavor.isNullOrEmpty() && listOf("maximCafe", "maximFa", "maximMyket", "maximSite").any { flavor.lowercase().contains(it.lowercase()) }
        }

        /**
         * Only when the brand check passes is the logo coloured with the BlackColor resource using
         * SRC_IN, which keeps the image's alpha and replaces its colours. A null view or any
         * failure leaves it unchanged.
         */
        fun tintLogo(logoImageView: LogoImageVIew?) {
            try {
                if (logoImageView != null && isPriravikBrand()) {
                    val color = ContextCompat.getColor(logoImageView.context, R.color.BlackColor)
                    logoImageView.setColorFilter(
                        BlendModeColorFilterCompat.createBlendModeColorFilterCompat(color, BlendModeCompat.SRC_IN)
                    )
                }
            } catch (e: Throwable) {
            }
        }

        /**
         * mutate gives the icon its own drawable state, so tinting does not change other users of
         * the same icon resource; the tinted drawable is set back on the item.
         */
        fun tintMenuItem(item: MenuItem?, color: Int) {
            val drawable = item?.icon?.mutate()
            drawable?.setTint(color)
            item?.icon = drawable
        }

        /**
         * The Menu iterator visits top-level items only, so items inside submenus keep their tint.
         */
        fun tintMenu(menu: Menu?, color: Int) {
            if (menu != null) {
                for (item in menu) {
                    tintMenuItem(item, color)
                }
            }
        }

        /**
         * The priravik and maxim checks look for a substring, so one flavor can match both when its
         * name contains both words.
         */
        fun isPriravikBrand() = BuildConfig.get().flavor?.let { it.isNotBlank() && it.lowercase().contains("priravik".lowercase()) } ?: false

        /**
         * Case-insensitive substring test on the flavor; a null or blank flavor gives false.
         */
        fun isMaximBrand() = BuildConfig.get().flavor?.let { it.isNotBlank() && it.lowercase().contains("maxim".lowercase()) } ?: false

        /**
         * Uses three of the four substrings of the white-label check above, so every flavor it
         * accepts is also accepted there.
         */
        fun isMaximCompanyApp() = BuildConfig.get().flavor?.let { flavor ->
            if (flavor.isNotEmpty()) {
                listOf("maximCafe", "maximMyket", "maximFa").any { flavor.lowercase().contains(it.lowercase()) }
            } else false
        } ?: false

        /**
         * A null context, a missing KeyguardManager, or any failure gives false.
         */
        fun isKeyguardLocked(context: Context?): Boolean {
            return try {
                context?.let { ctx ->
                    (ctx.getSystemService(Context.KEYGUARD_SERVICE) as? KeyguardManager)?.isKeyguardLocked == true
                } ?: false
            } catch (ex: Throwable) {
                ex.printStackTrace()
                false
            }
        }

        fun getAppKey(): String? {
            return BuildConfig.get().versionName
        }

        /**
         * First install time, in milliseconds, of the package named by the build config's appId.
         * API 33 and later use the PackageInfoFlags overload, and older releases use the
         * deprecated int overload. A missing package or any failure gives 0.
         */
        fun getInstallTime(context: Context): Long {
            return try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    context.packageManager.getPackageInfo(BuildConfig.get().appId, PackageManager.PackageInfoFlags.of(0)).firstInstallTime
                } else {
                    @Suppress("DEPRECATION")
                    context.packageManager.getPackageInfo(BuildConfig.get().appId, 0).firstInstallTime

                }
            } catch (e: Throwable) {
                0L
            }
        }

        /**
         * From API 23 this checks whether the active network carries the VPN transport; older
         * releases ask for VPN network info instead. No ConnectivityManager, or no active network,
         * gives false.
         */
        fun isVpnConnected(context: Context): Boolean {
            val connectivityManager = ContextCompat.getSystemService(context, ConnectivityManager::class.java) ?: return false

            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) ?: false
            } else {
                @Suppress("DEPRECATION")
                (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_VPN)?.isConnectedOrConnecting ?: false)
            }
        }

        /**
         * From Android 10 this reads the framework integer config_navBarInteractionMode and
         * returns true only when it equals 2. Earlier releases, a null context, or a missing
         * resource give false.
         */
        fun hasGestureNavigation(context: Context?): Boolean =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val resources = context?.resources
                val resourceId = resources?.getIdentifier("config_navBarInteractionMode", "integer", "android")
                resourceId != null && resourceId > 0 && resources.getInteger(resourceId) == 2
            } else false

        /**
         * Rounds the system density up to the nearest bucket: 2.625 gives 3.0, 1.2 gives 1.5, and
         * anything above 3.0 gives 4.0.
         */
        fun getDensityFactor(): Double {
            val density = Resources.getSystem().displayMetrics.density
            return when {
                density <= 0.75f -> 0.75
                density <= 1.0f -> 1.0
                density <= 1.5f -> 1.5
                density <= 2.0f -> 2.0
                density <= 3.0f -> 3.0
                else -> 4.0
            }
        }

        /**
         * Uses the same buckets as getDensityFactor, so 2.625 gives "xxhdpi". Above 4.0 this
         * returns "", while getDensityFactor still gives 4.0.
         */
        fun getDensityName(): String {
            val density = Resources.getSystem().displayMetrics.density
            return when {
                density <= 0.75f -> "ldpi"
                density <= 1.0f -> "mdpi"
                density <= 1.5f -> "hdpi"
                density <= 2.0f -> "xhdpi"
                density <= 3.0f -> "xxhdpi"
                density <= 4.0f -> "xxxhdpi"
                else -> ""
            }
        }

        /**
         * A BitmapDrawable returns the bitmap it holds. Any other drawable is drawn into a new
         * ARGB_8888 bitmap at its intrinsic size, with bounds set to fill it. Drawables without an
         * intrinsic size report -1, which createBitmap rejects with an exception.
         */
        fun drawableToBitmap(drawable: Drawable?): Bitmap? {
            if (drawable is BitmapDrawable) {
                return drawable.bitmap
            } else if (drawable == null) {
                return null
            }

            return Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888).also { bitmap ->
                val canvas = Canvas(bitmap)
                drawable.setBounds(0, 0, canvas.width, canvas.height)
                drawable.draw(canvas)
            }
        }

        /**
         * Builds one adapter item per point, except that the point right after one showing the
         * plus button is skipped; that follower has no address and no meta. itemHandler sees each
         * item, with its index in routePoints, before it is stored. Example: A with an address, B
         * with neither, C with an address, and allowedChanges null give two items: A with the plus
         * button and C titled Destination. The returned options carry null for
         * allowedChangesResponse.
         */
        fun buildRoutePointItems(
            context: Context?,
            allowedChanges: AllowedChangesResponse?,
            routePoints: List<RoutePoint>,
            userPlaceId: Int?,
            deliveryInfo: DeliveryInfo?,
            itemHandler: ((Int, RouteAdapterItem) -> Unit)?,
        ): Pair<List<RouteAdapterItem>, RouteAdapterOptions> {
            val points = mutableListOf<RouteAdapterItem>()
            var skip = false

            routePoints.onEachIndexed { index, point ->
                if (skip) {
                    skip = false
                    return@onEachIndexed
                }
                // Both the last and the second-to-last index count as last when choosing titles.
                val isLast = index == routePoints.size - 1 || index == routePoints.size - 2
                // A point with no meta, or no isEditable value, counts as editable here.
                val isMiddleEditable = point.pointMeta?.isEditable ?: true
                // the following point has no address yet
                val hasNextMissed = (allowedChanges == null || allowedChanges.canChangeRoute == true) &&
                    routePoints.size > index + 1 && routePoints.getOrNull(index + 1)?.response == null
                // Points with an address prefer a non-empty meta title, then Departure at index 0,
                // Destination at the last two indices, else Address. Points without an address
                // keep any meta title, even an empty one. Otherwise they get Departure at 0,
                // Destination at 1 or at the last two indices, else Address.
                val title = when {
                    point.response != null -> when {
                        point.pointMeta?.title.isNullOrEmpty().not() -> point.pointMeta?.title
                        index == 0 -> context?.getString(R.string.PointOfDeparture)
                        isLast -> context?.getString(R.string.Destination)
                        else -> context?.getString(R.string.Address)
                    }

                    else -> {
                        point.pointMeta?.title ?: when (index) {
                            0 -> context?.getString(R.string.PointOfDeparture)
                            1 -> context?.getString(R.string.Destination)
                            else -> context?.getString(if (isLast) R.string.Destination else R.string.Address)
                        }
                    }
                }
                // Points without an address are never editable. Index 0 follows canChangeFirst,
                // then meta isEditable, then false. The index-1 branch only matches a two-point
                // route, because index 1 must also be the final index; it tries canChangeLast,
                // then canChangeMiddle, then the meta flag. Every other point uses
                // canChangeMiddle, or the meta flag, which defaults to true.
                val editable = when {
                    point.response == null -> false
                    index == 0 -> allowedChanges?.canChangeFirst ?: point.pointMeta?.isEditable ?: false
                    index == 1 && index == routePoints.size - 1 && hasNextMissed.not() -> {
                        allowedChanges?.canChangeLast
                            ?: allowedChanges?.canChangeMiddle
                            ?: isMiddleEditable
                    }

                    else -> allowedChanges?.canChangeMiddle ?: isMiddleEditable
                }

                // Hidden only when meta exists, its isHidden is not true, and its type is not
                // "point"; a point with no meta is never hidden.
                val isHidden = point.pointMeta?.let { meta -> meta.isHidden != true && meta.type != "point" } ?: false

                // The plus button needs a missing next address, no meta on the next point, and
                // more than two points. The same value decides whether the next point is skipped.
                val plusButtonVisible = hasNextMissed && routePoints.getOrNull(index + 1)?.pointMeta == null && routePoints.size > 2

                val item = RouteAdapterItem(title, point.clone(), false, editable, isHidden, plusButtonVisible)
                itemHandler?.invoke(index, item)
                points.add(item)
                skip = plusButtonVisible
            }

            return Pair(points, RouteAdapterOptions(placeId = userPlaceId, allowedChangesResponse = null, deliveryInfo = deliveryInfo))
        }

        /**
         * The point's comment (its meet point); for deliveries, the first and second points join it
         * with the delivery street and house, leaving out empty parts. The point meta address is used when that
         * result is null or blank.
         */
        fun getRoutePointTitle(deliveryInfo: DeliveryInfo?, routePoint: RoutePoint?, position: Int): String? {
            var routePointTitle: String? = when {
                routePoint != null && deliveryInfo != null -> {
                    when (position) {
                        0 -> StringExtension.joinIgnoreIfEmpty(
                            ", ",
                            routePoint.response?.comment,
                            deliveryInfo.fromStreet,
                            deliveryInfo.fromHouse
                        )

                        1 -> StringExtension.joinIgnoreIfEmpty(
                            ", ",
                            routePoint.response?.comment,
                            deliveryInfo.toStreet,
                            deliveryInfo.toHouse
                        )

                        else -> routePoint.response?.comment
                    }
                }

                routePoint != null -> routePoint.response?.comment
                else -> null
            }

            if (routePointTitle.isNullOrBlank()) {
                routePointTitle = routePoint?.pointMeta?.address
            }

            return routePointTitle
        }

        /**
         * Without a view, the height comes from getStatusBarHeight at once, and exceptions from
         * result are swallowed. With a view, result runs only the first time the listener receives
         * insets, using the status bar's top inset. Later calls only pass the insets on
         * unconsumed, since the flag stays set.
         */
        fun awaitStatusBarHeight(context: Context?, view: View?, result: (Int) -> Unit) {
            if (view != null) {
                var isDelivered = false
                view.applyWindowInsets { _, insets, _ ->
                    if (!isDelivered) {
                        isDelivered = true
                        result(insets.getInsets(WindowInsetsCompat.Type.statusBars()).top)
                    }
                    insets
                }
            } else {
                runCatching {
                    result(getStatusBarHeight(context))
                }
            }
        }

        /**
         * With both URLs in the login response, a service-rules link and a personal-data link go
         * through privacy_policy_fmt. With only one, a single link goes through
         * privacy_policy_fmt_simple, titled for the privacy policy when that is present and for
         * the rules otherwise. With neither, that single rules link has an empty URL. Without a
         * response, the brand flavor gets fixed URLs from the language override's server code
         * ("en" when absent); other flavors get empty text. A null context or any failure gives
         * empty text.
         */
        fun getAgreementText(context: Context?, loginResponse: LoginResponse?): Spanned {
            try {
                if (context == null) return SpannableString("")

                return if (loginResponse != null) {
                    val rules = loginResponse.serviceRulesUrl
                    val privacyPolicy = loginResponse.privacyPolicyUrl

                    if (rules.isNullOrEmpty() || privacyPolicy.isNullOrEmpty()) {
                        var title = context.getString(R.string.service_rules)
                        var link = if (rules.isNullOrEmpty()) "" else rules
                        if (!privacyPolicy.isNullOrEmpty()) {
                            link = privacyPolicy
                            title = context.getString(R.string.personal_data)
                        }
                        // link_fmt receives the URL first and the title second.
                        val linkFmt = String.format(context.getString(R.string.link_fmt), link, title)
                        val text = String.format(context.getString(R.string.privacy_policy_fmt_simple), linkFmt)
                        StringExtension.fromHtml(text)
                    } else {
                        val t1 = String.format(context.getString(R.string.link_fmt), rules, context.getString(R.string.service_rules))
                        val t2 = String.format(context.getString(R.string.link_fmt), privacyPolicy, context.getString(R.string.personal_data))
                        val text = String.format(context.getString(R.string.privacy_policy_fmt), t1, t2)
                        StringExtension.fromHtml(text)
                    }
                } else {
                    if (isMaximBrand()) {
                        val lang = LanguageHandler.getInstance().override?.serverCode ?: "en"
                        val rules = "http://service.example/$lang/term/offer/"
                        val privacyPolicy = "http://service-app.example/$lang/privacy/"
                        val t1 = String.format(context.getString(R.string.link_fmt), rules, context.getString(R.string.service_rules))
                        val t2 = String.format(context.getString(R.string.link_fmt), privacyPolicy, context.getString(R.string.personal_data))
                        val text = String.format(context.getString(R.string.privacy_policy_fmt), t1, t2)
                        StringExtension.fromHtml(text)
                    } else {
                        SpannableString("")
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                return SpannableString("")
            }
        }

        /**
         * With Play services available, both the GPS and network providers must be enabled;
         * without them, either one suffices. GPS on and network off gives false in the first case
         * and true in the second. No LocationManager means false.
         */
        fun isLocationEnabled(context: Context?): Boolean {
            val lm = context?.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return false

            val gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
            val networkEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
            return if (isGooglePlayAvailable(context)) {
                gpsEnabled && networkEnabled
            } else {
                gpsEnabled || networkEnabled
            }
        }

        /**
         * Whether the app may read the phone state (and so the device's own number).
         */
        fun hasPhonePermission(context: Context?): Boolean =
            context != null && ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED

        /**
         * Pads the view by the system bars on top of its own padding, so its content stays clear
         * of the status and navigation bars in an edge-to-edge window.
         */
        fun applyWindowInsets(view: View?) {
            view?.applyWindowInsets { v, insets, padding ->
                val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                v.setPadding(padding.left + bars.left, padding.top + bars.top, padding.right + bars.right, padding.bottom + bars.bottom)
                insets
            }
        }

        fun hasFineLocationPermission(context: Context?): Boolean =
            context != null && ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED

        /**
         * Compares the Play services availability result with SUCCESS, using the minimum-version
         * overload when version is given; a null context or any exception gives false.
         */
        fun isGooglePlayAvailable(context: Context?, version: Int? = null): Boolean = try {
            val api = context?.let { GoogleApiAvailability.getInstance() }
            context != null && api != null && (version?.let { api.isGooglePlayServicesAvailable(context, it) } ?: api.isGooglePlayServicesAvailable(context)) == ConnectionResult.SUCCESS
        } catch (ex: Throwable) {
            false
        }

        /**
         * Resolves a browsable VIEW intent for a sample http address. Returns true when the
         * matched activity is exported or resolveActivity finds a component; any failure gives
         * false.
         */
        fun canOpenWebLinks(context: Context?): Boolean {
            return try {
                val intent = Intent()
                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                intent.action = Intent.ACTION_VIEW
                intent.data = Uri.parse("http://www.site.com")
                (context != null && ((intent.resolveActivityInfo(context.packageManager, intent.flags)?.exported == true) || intent.resolveActivity(context.packageManager) != null))
            } catch (ex: Throwable) {
                false
            }
        }

        /**
         * For the application object itself, the answer is its isInitialized flag. For other
         * contexts it is true only when some process at foreground importance lists this package.
         * No ActivityManager, or no process list, gives false.
         */
        fun isAppInForeground(context: Context): Boolean {
            return if (context is PriravikApplication) {
                PriravikApplication.isInitialized
            } else {
                val manager = ContextCompat.getSystemService(context, ActivityManager::class.java) ?: return false

                manager.runningAppProcesses?.forEach { proc ->
                    if (proc.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        proc.pkgList.forEach { pkg ->
                            if (pkg == context.packageName) {
                                return true
                            }
                        }
                    }
                }
                false
            }
        }

        /**
         * Measures titleView without constraints (a spec of 0 is UNSPECIFIED) and caps its width
         * at parentWidth when that is positive. Then container's children get an end margin equal
         * to the title width until their summed heights reach the title's height. Example: title
         * 300 by 60 px and parentWidth 200 give a title width of 200. With children 40 px tall,
         * the first two get marginEnd 200 (40, then 80), and the third keeps its margin.
         */
        fun fitViewsToWidth(container: ViewGroup?, titleView: ViewGroup?, parentWidth: Int) {
            titleView?.measure(0, 0)

            if (parentWidth > 0) {
                if ((titleView?.measuredWidth ?: 0) > parentWidth) {
                    titleView?.layoutParams?.width = parentWidth
                } else {
                    titleView?.layoutParams?.width = ViewGroup.LayoutParams.WRAP_CONTENT
                }

                titleView?.requestLayout()
            }

            val layoutWidth = titleView?.layoutParams?.width ?: 0
            // The measured width comes from the unconstrained pass, so a smaller positive layout
            // width (the cap) wins; WRAP_CONTENT is negative and falls through to the measured
            // width.
            val titleWidth = if (layoutWidth > 0 && layoutWidth < (titleView?.measuredWidth ?: 0)) {
                titleView?.layoutParams?.width
            } else {
                titleView?.measuredWidth
            }
            val titleHeight = titleView?.measuredHeight

            var totalHeight = 0
            for (index in 0..<(container?.childCount ?: 0)) {
                val view = container?.getChildAt(index)
                if (totalHeight < (titleHeight ?: 0)) {
                    view?.measure(0, 0)
                    totalHeight += view?.measuredHeight ?: 0
                    view?.run {
                        if (layoutParams is ViewGroup.MarginLayoutParams) {
                            (layoutParams as ViewGroup.MarginLayoutParams).run {
                                marginEnd = titleWidth ?: 0
                                layoutParams = this
                            }
                        }
                    }
                }
            }
        }

        /**
         * Null without a context, without Play services, or when the client throws.
         * getAdvertisingIdInfo blocks, and it throws when called on the main thread.
         */
        fun getAdvertisingId(context: Context?): String? {
            var result: String? = null

            if (context != null && isGooglePlayAvailable(context)) {
                try {
                    result = AdvertisingIdClient.getAdvertisingIdInfo(context).id
                } catch (ex: Throwable) {
                    ex.printStackTrace()
                }
            }

            return result
        }

        /**
         * Last dot-separated segment of the top activity's class name: "a.b.HomeScreen" gives
         * "HomeScreen".
         */
        fun getTopActivityClassName(context: Context?): String {
            return getTopActivityName(context, false)

        }

        /**
         * With includePackage, the full class name of the first task's top activity; otherwise
         * only its last dot segment. The result is "" when there is no ActivityManager, no task,
         * or no top activity, or when the call throws.
         */
        fun getTopActivityName(context: Context?, includePackage: Boolean): String {
            val activityManager = context?.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            return if (activityManager != null) {

                try {
                    val executingTaskInfo = activityManager.getRunningTasks(1)
                    if (executingTaskInfo?.size ?: 0 >= 1) {
                        if (includePackage) {
                            executingTaskInfo[0].topActivity?.className ?: return ""
                        } else {
                            return executingTaskInfo[0].topActivity?.className?.split(Regex("[.]"))?.lastOrNull() ?: return ""
                        }

                    } else {
                        ""
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                    ""
                }

            } else {
                ""
            }
        }

        /**
         * mutate before tinting, so the tint does not spread to other drawables loaded from resId.
         * Null for a null context or a missing resource.
         */
        fun getTintedDrawable(context: Context?, resId: Int, colorResId: Int): Drawable? {
            if (context == null)
                return null

            return ContextCompat.getDrawable(context, resId)?.mutate()?.also { drawable ->
                DrawableCompat.setTint(drawable, ContextCompat.getColor(context, colorResId))
            }
        }

        /**
         * Two null lists are equal and exactly one null list is not. Otherwise the sizes, then
         * each position, are compared with equals, and two null elements match.
         */
        fun <T> areListsEqual(first: List<T>?, second: List<T>?): Boolean {
            if (first == null && second != null) return false
            if (first != null && second == null) return false
            if (first == null && second == null) return true
            if (first?.size != second?.size) return false

            for (i in first?.indices ?: ArrayList<Int>()) {
                val objA = first?.getOrNull(i)
                val objB = second?.getOrNull(i)
                when {
                    objA == null -> {
                        if (objB != null) return false
                    }

                    objA != objB -> return false
                }
            }
            return true
        }

        /**
         * Takes the text between the first '(' and the first ')', splits it on commas, and splits
         * each part on spaces, skipping empty tokens. Each part must hold exactly two numbers,
         * which are passed in order to MapUtils.createLocation, so "(1.5 2.5, 3 4)" gives two
         * locations. A missing bracket, a non-number, or a part with one or three numbers throws
         * IllegalArgumentException.
         */
        @Throws(IllegalArgumentException::class)
        fun parseCoordinates(s: String): List<Location> {
            val begin = s.indexOf('(')
            val end = s.indexOf(')')
            if (begin == -1 || end == -1) {
                throw IllegalArgumentException("bad string")
            }
            val coords = ArrayList<Location>()
            val list = s.substring(begin + 1, end).split(Regex(","))
            for (coord in list) {
                val numberStrings = coord.trim { it <= ' ' }.split(Regex(" "))
                val values = ArrayList<Double>()
                for (numStr in numberStrings) {
                    if (!numStr.isEmpty()) {
                        try {
                            values.add(numStr.toDouble())
                        } catch (e: NumberFormatException) {
                            throw IllegalArgumentException("bad string")
                        }
                    }
                }
                if (values.size != 2) {
                    throw IllegalArgumentException("bad string")
                }
                coords.add(MapUtils.createLocation(values[0], values[1]))
            }
            return coords
        }

        /**
         * The destination is the point at index 1, and missing coordinates become 0.0. With fewer
         * than two points, address and location stay null. Returns null when the tariff or its
         * marketplace meta is null.
         */
        fun buildTariffLink(tariff: Tariff?, idPhone: Long, userName: String?, cityName: String?, points: List<RoutePointResponse>?): String? {
            var endAddress: String? = null
            var endLocation: Location? = null
            val endPoint = points?.getOrNull(1)
            if (endPoint != null) {
                endAddress = endPoint.addressText()
                endLocation = Location("").apply {
                    latitude = endPoint.latitude ?: 0.0
                    longitude = endPoint.longitude ?: 0.0
                }
            }

            val marketPlaceMeta = tariff?.marketPlaceMeta
            return marketPlaceMeta?.let { meta -> meta.buildMarketPlaceUrl(idPhone, userName, endAddress, endLocation, cityName) }
        }

        /**
         * Steps a copy of first one day at a time until its day of year and year equal second's,
         * counting +1 per step forward or -1 per step back; the inputs are not changed. From the
         * 30th of a 31-day month to the 2nd of the next this gives 3, and the reverse gives -3.
         * Two times on the same day give 0.
         */
        fun daysBetween(first: Calendar, second: Calendar): Int {
            val tmp = first.clone() as Calendar
            val date2 = second.clone() as Calendar
            var days = 0
            if (tmp.compareTo(date2) <= 0) {
                while (tmp[Calendar.DAY_OF_YEAR] != date2[Calendar.DAY_OF_YEAR]
                    || tmp[Calendar.YEAR] != date2[Calendar.YEAR]
                ) {
                    days++
                    tmp.add(Calendar.DAY_OF_MONTH, 1)
                }
            } else {
                while (tmp[Calendar.DAY_OF_YEAR] != date2[Calendar.DAY_OF_YEAR]
                    || tmp[Calendar.YEAR] != date2[Calendar.YEAR]
                ) {
                    days--
                    tmp.add(Calendar.DAY_OF_MONTH, -1)
                }
            }

            return days
        }

        /**
         * Initial bearing in degrees, as Location.bearingTo computes it; 0 when either location is
         * null.
         */
        fun getBearing(from: Location?, to: Location?): Float =
            if (from != null && to != null) {
                from.bearingTo(to)
            } else {
                0f
            }

        /**
         * Wraps the coordinates in temporary Locations and defers to the overload above; failures
         * give 0.
         */
        fun getBearing(fromLat1: Double, fromLon1: Double, toLat2: Double, toLon2: Double): Float {
            var bearing = 0f
            try {
                val locFrom = Location("").apply {
                    latitude = fromLat1
                    longitude = fromLon1
                }
                val locTo = Location("").apply {
                    latitude = toLat2
                    longitude = toLon2
                }
                bearing = AppUtils.getBearing(locFrom, locTo)
            } catch (ex: Throwable) {
                ex.printStackTrace()
            }
            return bearing
        }

        /**
         * Only flavors containing one fixed substring can enable price selection. For them, the
         * cached remote config value enablePriceSelection must be "yes", "true" or "1", ignoring
         * case, and a missing value gives false.
         */
        fun isPriceSelectionEnabled(remoteConfigManager: RemoteConfigManager): Boolean = BuildConfig.get().flavor?.let { flavor ->
            if (flavor.isNotBlank() && flavor.lowercase(Locale.ROOT).contains("brocar")) {
                when (remoteConfigManager.getCachedString("enablePriceSelection")?.lowercase(Locale.ROOT)) {
                    "yes", "true", "1" -> true
                    else -> false
                }
            } else {
                false
            }
        } ?: false

        /**
         * Compares the full class name of the first task's top activity with activityClass.name;
         * false when there is no ActivityManager, no task, or an error.
         */
        fun isActivityOnTop(context: Context?, activityClass: Class<*>): Boolean {
            val activityManager = context?.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            return if (activityManager != null) {
                try {
                    val executingTaskInfo = activityManager.getRunningTasks(1)
                    if (executingTaskInfo?.size ?: 0 >= 1) {
                        executingTaskInfo[0].topActivity?.className == activityClass.name
                    } else {
                        false
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                    false
                }
            } else {
                false
            }
        }

        /**
         * Runs isPhoneBusy on the IO dispatcher and suspends the caller until it returns.
         */
        suspend fun isInCallAsync(context: Context): Boolean =
            withContext(Dispatchers.IO) {
                isPhoneBusy(context)
            }

        /**
         * Only the VoIP half of isPhoneBusy, without the telephony state; runs on the IO
         * dispatcher.
         */
        suspend fun isVoipActiveAsync(context: Context): Boolean =
            withContext(Dispatchers.IO) {
                VoIpCallService.getInstance() != null
            }


        /**
         * Suspends until ConnectedNodesListener resumes it: true for at least one connected node
         * and false when the task fails. Null comes back when the client cannot be created or the
         * listener cannot be added.
         */
        suspend fun hasWearable(context: Context): Boolean? {
            return suspendCoroutine { continuation ->
                try {
                    Wearable.getNodeClient(context).connectedNodes.addOnCompleteListener(
                        ConnectedNodesListener(continuation)
                    )
                } catch (_: Throwable) {
                    continuation.resumeWith(Result.success(null))
                }
            }
        }

        /**
         * Same pattern for the capability named by wear_capability_name, counting only reachable
         * nodes through CapabilityListener.
         */
        suspend fun hasWearableApp(context: Context): Boolean? {
            return suspendCoroutine { continuation ->
                try {
                    Wearable.getCapabilityClient(context)
                        .getCapability(
                            context.getString(com.priravik.base.R.string.wear_capability_name),
                            CapabilityClient.FILTER_REACHABLE
                        ).addOnCompleteListener(CapabilityListener(continuation))
                } catch (_: Throwable) {
                    continuation.resumeWith(Result.success(null))
                }

            }
        }

    }
}
