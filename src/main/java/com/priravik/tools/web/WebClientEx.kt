package com.priravik.tools.web

import android.webkit.WebView
import android.webkit.WebViewClient

/** WebViewClient base of the app's web screens: every link stays inside the WebView. */
open class WebClientEx : WebViewClient() {

    @Suppress("OverridingDeprecatedMember")
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        view.loadUrl(url)
        return true
    }
}
