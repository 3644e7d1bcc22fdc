/*
 * Gets a reCAPTCHA token by showing a full-screen PopupWindow that holds a WebView, then
 * suspending until the page reports back through the RecaptchaJsBind bridge. The page's HTML is
 * the remote-config template, or the bundled recaptcha.html asset if that template is blank or
 * absent, with {lang} filled in. The page calls onCaptchaReady to start execute(), displayCaptcha
 * to reveal the view and stop the 15-second timeout, and postToken to resume the caller and
 * dismiss the popup. The coroutine, posted view work and JavaScript-thread bridge calls all share
 * popupWindow and cancelCallback.
 */
package app.captcha

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebViewClient
import android.widget.PopupWindow
import app.buildconfig.BuildConfig
import com.priravik.tools.HandlerExtension
import com.priravik.tools.remoteconfig.RemoteConfigManager
import app.ui.binding.RecaptchaBinding
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import app.ui2.LanguageHandler
import timber.log.Timber

class WebCaptchaSolver(
  private val remoteConfigManager: RemoteConfigManager
) : CaptchaSolver {

  private var popupWindow: PopupWindow? = null
  /**
   * Volatile because cancel() may read this on a different thread from the one that clears it;
   * while it is null, cancel() does nothing.
   */
  @Volatile private var cancelCallback: (() -> Unit)? = null

  override suspend fun requestToken(activity: Activity): String? {
    return suspendCancellableCoroutine { continuation ->
      Timber.d("WebCaptchaChallenge continuation ${continuation.hashCode()}")
      // Runs on any cancellation, including from cancel() or the timeout, and clears the callback
      // so a later cancel() has no effect.
      continuation.invokeOnCancellation {
        cancelCallback = null
        HandlerExtension.post {
          popupWindow?.dismiss()
        }
      }
      cancelCallback = {
        continuation.cancel()
      }
      val config = BuildConfig.get()
      val binding = RecaptchaBinding.inflate(activity.layoutInflater)
      val webView = binding.webView
      webView.webViewClient = WebViewClient()
      val settings = webView.settings
      settings.cacheMode = WebSettings.LOAD_NO_CACHE
      settings.javaScriptEnabled = true
      settings.useWideViewPort = true
      settings.builtInZoomControls = true
      settings.loadWithOverviewMode = false
      settings.displayZoomControls = false

      if (config.isDebugMode) {
        settings.userAgentString = "Googlebot/2.1"
      }
      // The remote template takes precedence over the bundled one.
      val htmlTemplate = runCatching {
        val lang = LanguageHandler.instance.override?.languageCode ?: "en"
        // A blank remote value is treated as missing, so the bundled asset is used instead.
        var html = remoteConfigManager.getCachedString("captchaHtmlTemplate")?.ifBlank { null }
        if (html == null) {
          html = activity.assets.open("recaptcha.html").bufferedReader().use { it.readText() }
        }
        html.replace("{lang}", lang)
      }.getOrNull()

      // Resumes with null without showing a popup, so callers must handle null as "no token".
      if (htmlTemplate.isNullOrEmpty()) {
        continuation.resume(null)
        return@suspendCancellableCoroutine
      }

      popupWindow = PopupWindow(binding.root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
      // Resets the page and removes the bridge, whichever path dismissed the popup.
      popupWindow?.setOnDismissListener {
        webView.loadUrl("about:blank")
        webView.removeJavascriptInterface("RecaptchaJsBind")
        popupWindow = null
        Timber.d("Dismissed reCaptcha pop-up")
      }
      // Fires unless displayCaptcha removes it within 15 seconds of loading; the cancellation then
      // dismisses the popup through invokeOnCancellation.
      val timeout = Runnable {
        Timber.d("reCaptcha cancelled by timeout")
        if (continuation.isActive) {
          continuation.cancel()
        }
      }
      webView.addJavascriptInterface(object {
        @Suppress("unused")
        @JavascriptInterface
        fun onCaptchaReady() {
          HandlerExtension.post {
            webView.evaluateJavascript("execute();", null)
          }
        }

        @Suppress("unused")
        @JavascriptInterface
        fun postToken(token: String?) {
          // Dismissal is posted, but the token is resumed directly on the calling thread; the
          // isActive check drops a token that arrives after a timeout or cancel.
          HandlerExtension.post {
            cancelCallback = null
            popupWindow?.dismiss()
          }
          if (continuation.isActive) {
            continuation.resume(token)
          }
        }

        @Suppress("unused")
        @JavascriptInterface
        fun displayCaptcha() {
          HandlerExtension.post {
            // Once the challenge is visible, the timeout stops applying, so the user may take as
            // long as needed.
            webView.removeCallbacks(timeout)
            webView.settings.setSupportZoom(false)
            binding.root.visibility = View.VISIBLE
          }
        }

        // The annotation goes on the getter so the page can read siteKey, which comes from the
        // build config.
        @get:JavascriptInterface
        val siteKey: String get() = config.recaptchaKey
      }, "RecaptchaJsBind")
      val contentView = activity.findViewById<View>(android.R.id.content)
      Timber.d("Showing reCaptcha pop-up")
      popupWindow?.showAtLocation(contentView, Gravity.CENTER, 0, 0)
      // Loading waits for the popup content's first layout, and the listener removes itself so the
      // timeout and the page load happen only once.
      binding.root.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
        override fun onLayoutChange(
          view: View,
          left: Int,
          top: Int,
          right: Int,
          bottom: Int,
          oldLeft: Int,
          oldTop: Int,
          oldRight: Int,
          oldBottom: Int
        ) {
          view.removeOnLayoutChangeListener(this)
          Timber.d("Loading reCaptcha JS")
          val domain = config.recaptchaDomain
          webView.postDelayed(timeout, TimeUnit.SECONDS.toMillis(15L))
          // The base URL is the configured reCAPTCHA domain, so the inline HTML runs with that
          // origin.
          webView.loadDataWithBaseURL(
            domain, htmlTemplate, "text/html", "UTF-8", null
          )
        }
      })
    }
  }

  /**
   * Does nothing while no request is pending; otherwise it cancels that request's coroutine, which
   * also dismisses the popup.
   */
  override fun cancel() {
    cancelCallback?.invoke()
  }
}
