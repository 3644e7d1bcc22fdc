package com.priravik.priravik.utils.applinks

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.ViewModel
import com.priravik.priravik.feature.splash.SplashScreen

/**
 * Turns an app link (https link of the app's site) into the app's own deep link and the intent
 * that opens it. The app's deep links use the host as the target ("app", "order"); an https link
 * names it by its first path segment instead (`https://site/app?action=decor` -> `app`).
 */
class AppLinkViewModel : ViewModel() {

    /** The app deep link for [uri]: same query, host from the first path segment; null for none. */
    fun toDeepLink(uri: Uri?): Uri? {
        uri ?: return null
        if (uri.scheme != "http" && uri.scheme != "https") return uri
        val target = uri.pathSegments.firstOrNull() ?: return null
        return Uri.Builder().scheme(uri.scheme).authority(target).encodedQuery(uri.encodedQuery).build()
    }

    /**
     * The intent that opens [uri]: the launcher screen, which starts the app as usual and hands the
     * link on to the main screen. Null when the link names no target. It has no action: an order
     * link with a blank action is read from its own query (OrderDeeplinkInteractorImpl), as the
     * main screen does with the attribution's link; an action would make it read the intent's
     * "points" instead.
     */
    fun createIntent(context: Context, uri: Uri?): Intent? {
        val link = toDeepLink(uri) ?: return null
        return Intent(context, SplashScreen::class.java)
            .setData(link)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
    }
}
