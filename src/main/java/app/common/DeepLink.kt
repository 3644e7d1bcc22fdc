/*
 * Context and Uri helpers that send the user somewhere else: filling a URL with placeholder query
 * parameters, opening a URL in the app's own web view or in a browser, firing a deep link on the
 * app's scheme, and opening the dialer. Launch failures are caught and printed rather than thrown.
 * openUrl reports success through its Boolean result; dialPhone returns a Result.
 */
package app.common

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import app.buildconfig.BuildConfig
import io.ktor.http.URLBuilder
import java.net.URLDecoder

/**
 * Sets or overwrites four query parameters with #name# markers and keeps any other parameters. The
 * intl key carries the #locale# marker, so the fold below restores markers by marker name, not by
 * parameter key.
 */
fun Uri.withPlaceholders(): String {
    val base = toString()
    val builder = URLBuilder(base).apply {
        parameters["authKey"] = "#authKey#"
        parameters["udid"] = "#udid#"
        parameters["city"] = "#city#"
        parameters["intl"] = "#locale#"
    }
    // Only the placeholder markers are restored, so the # markers stay literal instead of
    // percent-encoded; on failure the untouched URL is returned.
    return runCatching {
        listOf("authKey", "udid", "city", "locale").fold(builder.buildString()) { url, key ->
            url.replace("%23$key%23", "#$key#")
        }
    }.getOrElse { base }
}

/**
 * With inside true, sends an explicit intent with a custom action to this app's own package, so
 * only its own screen can receive it. A failure there returns false without trying a browser.
 * Otherwise it tries a Custom Tab first, then any ACTION_VIEW handler. Returns true as soon as a
 * launch call returns, and false if every attempt threw.
 */
fun Context.openUrl(url: String, inside: Boolean = true): Boolean {
    if (inside) {
        try {
            startActivity(Intent("priravik.action.WEB_VIEW").apply {
                setPackage(BuildConfig.get().appId)
                data = Uri.parse(url)
            })
            return true
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    } else {
        try {
            val tabsIntent = CustomTabsIntent.Builder()
                .setShowTitle(true)
                .setUrlBarHidingEnabled(true)
                .setInstantAppsEnabled(false)
                .setShareState(CustomTabsIntent.SHARE_STATE_ON)
                .build()
            tabsIntent.launchUrl(this, Uri.parse(url))
            return true
        } catch (browserException: Throwable) {
            try {
                browserException.printStackTrace()

                val intent = Intent(Intent.ACTION_VIEW)
                // Все, что связывается, вне контекста activity (с таким applicationContext)
                // требует FLAG_ACTIVITY_NEW_TASK
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.data = Uri.parse(url)
                startActivity(intent)
                return true
            } catch (activityException: Throwable) {
                activityException.printStackTrace()
            }
        }
    }

    return false
}

fun Context.sendDeepLink(action: String, map: Map<String, String>?) {
    try {
        var url = BuildConfig.get().deeplinkScheme + "://app?action=$action"
        if (!map.isNullOrEmpty())
            for ((key, value) in map)
                url += "&$key=$value"
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    } catch (e: Throwable) {
        e.printStackTrace()
    }
}

/**
 * Открытие в dialer
 *
 * @param tel номер телефона; если null или пустая строка, ничего не открывается
 */
fun Context.dialPhone(tel: String?) = runCatching {
    if (!tel.isNullOrBlank()) {
        // The number goes into a tel: URI unchanged. Because the whole body is wrapped in
        // runCatching, a launch failure comes back as a failed Result instead of being thrown.
        startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$tel")).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        })
    }
}
