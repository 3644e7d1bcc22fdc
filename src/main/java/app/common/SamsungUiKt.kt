/*
 * Chooses text and notification colours for Samsung devices in night mode, split by whether the
 * device runs exactly Android 9 or an older release. The two checks can't both hold. Elsewhere,
 * each helper falls back to the default colour or leaves the text untouched.
 */
package app.common

import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.priravik.base.R
import app.ui2.ThemeHandler

/**
 * The manufacturer comparison is exact and case-sensitive.
 */
fun isSamsungPie() : Boolean = android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.P &&
        android.os.Build.MANUFACTURER == "samsung" &&
        ThemeHandler.getInstance().isNightMode

fun isSamsungBelowPie() : Boolean = android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.P &&
        android.os.Build.MANUFACTURER == "samsung" &&
        ThemeHandler.getInstance().isNightMode

/**
 * Returns HTML font markup, so the caller has to render the result as HTML.
 */
fun wrapGrayText(content: String) = when {
    isSamsungPie() -> "<font color='#BDBDBD'>$content</font>"
    isSamsungBelowPie() -> "<font color='#757575'>$content</font>"
    else -> content
}

/**
 * On Samsung night mode the colour is set together with setColorized(true); elsewhere only the accent colour
 * is set.
 */
fun NotificationCompat.Builder.applyNotificationStyle(context: Context) = apply {
    when {
        isSamsungPie() -> {
            setColor(ContextCompat.getColor(context, R.color.CustomNotificationDarkBackground))
            setColorized(true)
        }
        isSamsungBelowPie() -> {
            setColor(ContextCompat.getColor(context, R.color.WhiteBackground70))
            setColorized(true)
        }
        else -> setColor(ContextCompat.getColor(context, R.color.Accent))
    }
}

/**
 * Title colours are lighter on Android 9 and darker on older releases.
 */
fun wrapTitleColor(title: String) = when {
    isSamsungPie() -> "<font color='#E0E0E0'>$title</font>"
    isSamsungBelowPie() -> "<font color='#212121'>$title</font>"
    else -> title
}
