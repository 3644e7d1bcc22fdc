/*
 * Context, Location and TypedArray extensions for unit conversion, theme lookup and system state.
 * The ContextUtils object exposes the same functions as static calls that take the context as a
 * parameter.
 */
package app.ui2

import android.app.NotificationManager
import android.content.Context
import android.content.res.Configuration
import android.content.res.TypedArray
import android.location.Location
import android.os.Build
import android.os.SystemClock
import android.provider.Settings
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import kotlin.math.roundToInt

/**
 * Before API 23 this reads the global zen_mode setting, where any non-zero value counts as on and
 * a read failure counts as off. From API 23 only INTERRUPTION_FILTER_NONE counts, so priority-only
 * or alarms-only modes give false.
 */
fun Context.isDoNotDisturbOn(): Boolean {
    return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
        runCatching {
            val value = Settings.Global.getInt(contentResolver, "zen_mode")
            value != 0
        }.getOrDefault(false)
    } else {
        val value = getSystemService(Context.NOTIFICATION_SERVICE)
        (value as NotificationManager).currentInterruptionFilter == NotificationManager.INTERRUPTION_FILTER_NONE
    }
}

/**
 * Negative input is returned unchanged, so layout constants such as MATCH_PARENT (-1) pass through
 * unscaled. Otherwise dp is multiplied by density and rounded: 8 dp at density 2.75 gives 22.
 */
fun Context.dpToPx(dp: Int): Int {
    if (dp < 0) return dp
    return (dp * resources.displayMetrics.density).roundToInt()
}

/**
 * Returns typedValue.data whatever type the attribute resolves to, so a non-colour attribute
 * yields that type's raw data and not a colour.
 */
@ColorInt
fun Context.resolveAttributeValue(@AttrRes attrColor: Int, typedValue: TypedValue = TypedValue(), resolveRefs: Boolean = true): Int {
    val theme = this.theme
    theme.resolveAttribute(attrColor, typedValue, resolveRefs)
    return typedValue.data
}

/**
 * Age of the fix in milliseconds: elapsedRealtime now, minus the fix's elapsedRealtimeNanos
 * converted to milliseconds. A null location gives 0.
 */
fun Location?.getLocationAgeMillis(): Long {
    return if (this == null) {
        0
    } else {
        SystemClock.elapsedRealtime() - elapsedRealtimeNanos / 1000 / 1000
    }
}

inline fun TypedArray.useAndRecycle(action: TypedArray.() -> Unit) {
    try {
        action()
    } finally {
        recycle()
    }
}

/**
 * Divides by densityDpi / 160 and truncates: 100 px at 420 dpi gives 38.
 */
fun Context.pxToDp(px: Float): Int {
    val densityDpi = resources.displayMetrics.densityDpi
    return (px / (densityDpi / DisplayMetrics.DENSITY_DEFAULT.toFloat())).toInt()
}

/**
 * Like dpToPx but uses scaledDensity, so the user's font scale is included; negative values pass
 * through unchanged.
 */
fun Context.spToPx(sp: Int): Int {
    if (sp < 0) return sp
    return (sp * resources.displayMetrics.scaledDensity).roundToInt()
}

/**
 * Static-style access to the helpers above, as the callers name them (ContextUtils.dpToPx(context, 8)).
 */
object ContextUtils {

    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Int = context.dpToPx(dp)

    @JvmStatic
    @ColorInt
    fun resolveAttributeValue(context: Context, @AttrRes attrColor: Int, typedValue: TypedValue = TypedValue(), resolveRefs: Boolean = true): Int =
        context.resolveAttributeValue(attrColor, typedValue, resolveRefs)

    /** The colour a theme attribute resolves to. */
    @JvmStatic
    @ColorInt
    fun getAttrColor(context: Context, @AttrRes attrColor: Int): Int = context.resolveAttributeValue(attrColor)

    @JvmStatic
    fun isDoNotDisturbOn(context: Context): Boolean = context.isDoNotDisturbOn()

    @JvmStatic
    fun isLandscape(context: Context): Boolean =
        context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    /** Runs action on the array and recycles it afterwards, even if action throws. */
    @JvmStatic
    inline fun parseAttributes(typedArray: TypedArray, action: TypedArray.() -> Unit) = typedArray.useAndRecycle(action)

    /** Same as AppUtils.awaitStatusBarHeight: callback gets the status bar height once, in px. */
    @JvmStatic
    fun awaitStatusBarHeight(context: Context, view: View, callback: (Int) -> Unit) =
        AppUtils.awaitStatusBarHeight(context, view, callback)
}
