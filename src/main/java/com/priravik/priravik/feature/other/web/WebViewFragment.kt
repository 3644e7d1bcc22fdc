/*
 * Hosts an in-app WebView screen that loads a request supplied by WebViewViewModel, turns special
 * URLs into app actions, and reports back to the host through WebViewCallbacks. onViewCreated
 * connects the view model's LiveData. requestDataLive creates the WebView on first use and loads
 * the page, urlEventsLive hands a URL to an external browser, and actionResultsLive closes the
 * screen with a result. PageClient passes navigated and finished URLs to handleUrlAction, whose
 * return value decides whether the WebView loading is cancelled. FullscreenChromeClient swaps the
 * web content for a landscape fullscreen video view and back again.
 */
package com.priravik.priravik.feature.other.web

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.fragment.app.viewModels
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.priravik.base.R
import com.priravik.priravik.feature.main.InAppUpdateChecker
import com.priravik.priravik.struct.LinkItem
import com.priravik.tools.web.WebClientEx
import app.analytics3.WebViewAnalytics
import app.common.setTopMargin
import app.common.setToolbarBackIcon
import app.dialog.AlertDialogFragment
import app.ui2.SnackbarHelper
import app.ui.binding.FragmentWebViewBinding
import app.ui2.ActionParser
import app.ui2.AppUtils
import javax.inject.Inject

class WebViewFragment : WebViewBaseFragment(), InAppUpdateChecker {
	private val viewModelLazy = viewModels<WebViewViewModel>()

	private lateinit var binding: FragmentWebViewBinding

	/**
	 * Created lazily by createWebView on the first request, not in onCreateView. It is null again
	 * after onDestroyView, so a recreated view gets a new instance.
	 */
	private var webView: WebView? = null
	private var chromeClient: FullscreenChromeClient? = null
	/**
	 * Non-null only while a fullscreen custom view from FullscreenChromeClient is shown.
	 * isUpdateAvailable skips back navigation during that time.
	 */
	private var customView: View? = null
	private var customViewCallback: WebChromeClient.CustomViewCallback? = null

	/**
	 * Set in onAttach only when the host context implements WebViewCallbacks, and cleared in
	 * onDestroy. Without it, every listener?. call below does nothing.
	 */
	private var listener: WebViewCallbacks? = null
	@Inject lateinit var analytics: WebViewAnalytics

	interface WebViewCallbacks {
		fun openLink(link: LinkItem)
		fun closeApp()

		/**
		 * Both arguments null means a plain close with no result, as the toolbar button and most
		 * URL actions use.
		 */
		fun closeWebView(resultCode: Int? = null, resultIntent: Intent? = null)
	}

	override fun onAttach(context: Context) {
		super.onAttach(context)

		if (context is WebViewCallbacks) {
			listener = context
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		// Inflate the layout for this fragment
		binding = FragmentWebViewBinding.inflate(inflater, container, false)
		return binding.root
	}

	override fun onDestroy() {
		super.onDestroy()

		listener = null
	}

	/**
	 * The WebView is detached and destroyed before super, while binding still refers to this view.
	 * Nulling the field makes createWebView build a fresh one next time.
	 */
	override fun onDestroyView() {
		webView?.let {
			binding.webContent.removeView(it)
			it.destroy()
		}
		webView = null
		super.onDestroyView()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		analytics.onWebViewOpened()

		// The awaited status bar height is added to flRoot's current top margin, so a margin of 8
		// with a height of 24 becomes 32. This is skipped when not authorized or when the
		// extraFromWebViewActivity argument is true.
		if (authPresenter.isAuthorized()) {
			if (arguments?.getBoolean("extraFromWebViewActivity") != true) {
				AppUtils.awaitStatusBarHeight(requireContext(), binding.root) { height: Int ->
					binding.flRoot.setTopMargin(((binding.flRoot.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0) + height)
				}
			}
		}

		with(binding.loader.progressBar) {
			setBlurEnabled(false)
			setLoaderBackgroundColor(ContextCompat.getColor(requireContext(), R.color.LoaderBackgroundColor))
		}

		binding.toolbar.toolbar.run {
			setTitle(R.string.webview_loading)
			setToolbarBackIcon(requireContext(), R.drawable.ic_clear)
			setNavigationContentDescription(R.string.back)
			setNavigationOnClickListener(::onNavigationClick)

			// the result of the title view check is not used
			for (i in 0..childCount) {
				getChildAt(i) is TextView
			}
		}

		viewModelLazy.value.apply {
			// true from initialized shows the loader and false hides it; PageClient also hides it
			// when a page finishes.
			initialized.observe(viewLifecycleOwner) { isInitialized ->
				if (isInitialized) showLoader() else hideLoader()
			}
			urlEventsLive.observe(viewLifecycleOwner) { url -> openInBrowser(url) }
			actionResultsLive.observe(viewLifecycleOwner) { result -> deliverResultInternal(result?.first, result?.second) }
			requestDataLive.observe(viewLifecycleOwner) { data ->
				val url = data?.first
				val headers = data?.second
				val post = data?.third

				// If the WebView cannot be built, a POST request falls back to opening url
				// externally, which also closes the screen. Any other request shows the program
				// error message and closes with RESULT_CANCELED. With neither post nor headers,
				// nothing is loaded.
				if (!createWebView()) {
					post?.let { openInBrowser(url) } ?: deliverResultInternal(Activity.RESULT_CANCELED, null, getString(R.string.ProgramErrorMsg))
				} else if (url != null && post != null) { // POST-запрос
					webView?.postUrl(url, post)
				} else if (url != null && headers != null) { // GET-запрос
					webView?.loadUrl(url, headers)
				}
			}

			init(requireContext(), arguments)
		}
	}

	/**
	 * Returns true at once if a WebView already exists. The new view is inserted at index 0 of
	 * webContent, below other children, with a top margin equal to the toolbar height. Any
	 * throwable during setup is reported, the partly added view is removed and false is returned.
	 */
	private fun createWebView(): Boolean {
		if (webView != null) return true

		try {
			val web = WebView(requireContext()).also { webView = it }
			web.layoutParams = CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT, CoordinatorLayout.LayoutParams.MATCH_PARENT).apply {
				this.topMargin = context?.resources?.getDimension(R.dimen.toolbar_height)?.toInt() ?: 0
			}
			binding.webContent.addView(web, 0)
			web.webViewClient = PageClient()
			// History, form data and cache are cleared and caching is disabled, so each session
			// starts without stored pages. PageClient clears the cache again after every page.
			web.clearHistory()
			web.clearFormData()
			web.clearCache(true)
			chromeClient = FullscreenChromeClient().also { web.webChromeClient = it }
			// Downloads are not handled inside the WebView; the URL is handed to any activity that
			// can view it.
			web.setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength -> openDownloadLink(url, userAgent, contentDisposition, mimetype, contentLength) }
			val settings = web.settings
			settings.loadWithOverviewMode = true
			settings.useWideViewPort = true
			settings.javaScriptEnabled = true
			settings.builtInZoomControls = true
			settings.displayZoomControls = false
			settings.cacheMode = WebSettings.LOAD_NO_CACHE
			settings.domStorageEnabled = true
			return true
		} catch (e: Throwable) {
			// The report itself is wrapped, so a Crashlytics failure cannot escape this fallback
			// path.
			runCatching { FirebaseCrashlytics.getInstance().recordException(e) }
		}

		webView?.let { binding.webContent.removeView(it) }
		webView = null
		return false
	}

	/**
	 * Only url is used and the other download parameters are ignored. If no activity can handle
	 * the intent, startActivity throws and runCatching swallows it.
	 */
	private fun openDownloadLink(url: String, userAgent: String, contentDisposition: String, mimetype: String, contentLength: Long) {
		runCatching {
			val intent = Intent(Intent.ACTION_VIEW).apply { data = url.toUri() }
			startActivity(intent)
		}
	}

	private inner class PageClient : WebClientEx() {
		/**
		 * Last URL seen by shouldOverrideUrlLoading, used to avoid handling the same URL a second
		 * time in onPageFinished.
		 */
		private var overriddenUrl: String? = null

		override fun onPageFinished(view: WebView, url: String) {
			super.onPageFinished(view, url)

			// Callbacks that arrive after the fragment stops being visible change nothing.
			if (!isVisible) return

			binding.toolbar.toolbar.apply {
				// A title resolved by the view model wins over the page's own title; the text is
				// empty if both are null.
				title = viewModelLazy.value.resolveTitle(requireContext()) ?: view.title ?: ""
			}
			view.clearCache(true)
			hideLoader()
			// A link to X first passes through shouldOverrideUrlLoading. When X finishes it equals
			// overriddenUrl and is not handled again, while a URL loaded through loadUrl or
			// postUrl is handled here.
			if (url != overriddenUrl) handleUrlAction(url)
		}

		override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
			overriddenUrl = url
			// Returning true cancels the WebView's own navigation, so a consumed action wins over
			// the base client's decision.
			return handleUrlAction(url) || super.shouldOverrideUrlLoading(view, url)
		}
	}

	private inner class FullscreenChromeClient : WebChromeClient() {
		private var videoProgressView: View? = null
		private var previousOrientation = 0

		override fun getVideoLoadingProgressView(): View? {
			if (videoProgressView == null) {
				// Inflated once and reused for every later video.
				videoProgressView = LayoutInflater.from(context).inflate(R.layout.video_progress, null)
			}
			return videoProgressView
		}

		override fun onHideCustomView() {
			super.onHideCustomView()

			// Nothing to undo when no custom view is shown.
			val view = customView ?: return

			activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
			activity?.requestedOrientation = previousOrientation

			binding.webContent.visibility = View.VISIBLE
			view.visibility = View.GONE
			binding.customViewContainer.visibility = View.GONE
			binding.customViewContainer.removeView(view)
			customViewCallback?.onCustomViewHidden()
			customView = null
		}

		override fun onShowCustomView(view: View, callback: WebChromeClient.CustomViewCallback) {
			// Only one custom view is allowed at a time; a second request is declined by telling
			// its callback it is already hidden.
			if (customView != null) {
				callback.onCustomViewHidden()
				return
			}

			activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
			// Saved before forcing landscape and restored in onHideCustomView. It falls back to
			// SCREEN_ORIENTATION_UNSPECIFIED when no activity is attached.
			previousOrientation = activity?.requestedOrientation ?: ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
			activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE

			customView = view
			binding.webContent.visibility = View.GONE
			binding.customViewContainer.visibility = View.VISIBLE
			view.setBackgroundColor(Color.BLACK)
			binding.customViewContainer.addView(view)
			customViewCallback = callback
		}
	}

	private fun hideLoader() {
		binding.loader.progressBar.hide(activity)
	}

	/**
	 * An empty or null message closes at once with the given code and data. Otherwise the message
	 * is shown in a dialog with request code 3005, and closeWebView is called from its
	 * neutral-click callback.
	 */
	private fun deliverResultInternal(extraResultCode: Int?, extraResultData: Intent?, overrideMessage: String? = null) {
		if (overrideMessage.isNullOrEmpty()) {
			listener?.closeWebView(extraResultCode, extraResultData)
		} else {
			showDialogWithMessage(object : AlertDialogFragment.AlertDialogListenerAdapter() {
				override fun onNeutralClick(taskId: Int) {
					listener?.closeWebView(extraResultCode, extraResultData)
				}
			}, overrideMessage, false, getString(R.string.Ok), null, null, 3005)
		}
	}

	/** A message dialog (no title) whose buttons report to listener under requestCode. */
	private fun showDialogWithMessage(listener: AlertDialogFragment.AlertDialogListener?, message: CharSequence?, showCancel: Boolean,
									  positive: String?, negative: String?, neutral: String?, requestCode: Int) =
		showDialogWithText(listener, null, message, showCancel, positive, negative, neutral, requestCode)

	private fun onNavigationClick(v: View) {
		listener?.closeWebView()
	}

	/**
	 * The chooser is shown only for a non-empty link, but the screen closes in every case.
	 */
	private fun openInBrowser(link: String?) {
		if (!link.isNullOrEmpty()) {
			val openIntent = Intent(Intent.ACTION_VIEW, link.toUri())
			startActivity(Intent.createChooser(openIntent, getString(R.string.choose_browser)))
		}

		listener?.closeWebView()
	}

	private fun showLoader() {
		binding.loader.progressBar.show(activity, null, false)
	}

	/**
	 * Maps a URL through ActionParser to an app action; true means the URL was consumed and the
	 * WebView must not load it. For example, CLOSE_BROWSER closes and returns true, while
	 * SHOW_DIALOG shows the message and returns false so the page still loads. A URL with no
	 * action code returns false.
	 */
	private fun handleUrlAction(url: String): Boolean {
		val action = ActionParser.parseUrl(url)
		val code = action.first
		val message = action.second

		if (code == null) {
			return false
		}

		when (code) {
			ActionParser.Action.CLOSE_BROWSER -> {
				listener?.closeWebView()
				return true
			}
			ActionParser.Action.CLOSE_APP -> {
				listener?.closeApp()
				return true
			}
			ActionParser.Action.SHOW_DIALOG -> {
				(message as? String)?.takeIf { it.isNotEmpty() }?.let {
					showDialogWithMessage(this, it, true, getString(R.string.Ok), null, null, 3004)
				}
				return false
			}
			ActionParser.Action.SHOW_TOAST -> {
				(message as? String)?.takeIf { it.isNotEmpty() }?.let {
					// The text is not shown here. It goes to the host as a "message" extra with
					// RESULT_OK, and the screen closes.
					listener?.closeWebView(Activity.RESULT_OK, Intent().putExtra("message", it))
				}
				return false
			}
			ActionParser.Action.SHOW_TOAST2 -> {
				(message as? String)?.takeIf { it.isNotEmpty() }?.let {
					showSnackMessage(it, Snackbar.LENGTH_LONG)
				}
				return false
			}
			ActionParser.Action.SEND_INFO -> {
				val info = message as? String
				// Consumed only when there is non-empty info to pass to the view model.
				return if (!info.isNullOrEmpty()) {
					viewModelLazy.value.sendAction(info)
					true
				} else {
					false
				}
			}
			ActionParser.Action.SHARE_INFO -> {
				val textList = message as? List<*>
				// Expects at least two non-empty strings: index 0 is the chooser title and index 1
				// is the shared text. The URL is consumed even when the list is invalid and
				// nothing is shared.
				if (textList != null && textList.size >= 2 && !(textList[0] as? String).isNullOrEmpty() && !(textList[1] as? String).isNullOrEmpty()) {
					val intent = Intent(Intent.ACTION_SEND).apply {
						type = "text/plain"
						putExtra(Intent.EXTRA_TEXT, textList[1] as? String)
					}
					startActivity(Intent.createChooser(intent, textList[0] as? String))
				}
				return true
			}
			ActionParser.Action.EXTERNAL_URL -> {
				(message as? String)?.takeIf { it.isNotEmpty() }?.let { newUrl ->
					listener?.openLink(LinkItem(newUrl, null, null, false))
					showSnackMessage(newUrl, Snackbar.LENGTH_LONG)
				}
				// Consumed even when the message is empty, so the WebView never loads an
				// EXTERNAL_URL action.
				return true
			}
			else -> return false
		}
	}

	/**
	 * The snackbar is anchored to customViewContainer; the base implementation is used when the
	 * helper returns null.
	 */
	override fun showSnack(message: String?, duration: Int): Snackbar? =
		SnackbarHelper.makeSnackbar(binding.customViewContainer, message, duration) ?: super.showSnack(message, duration)

	/**
	 * If the WebView can go back, no fullscreen video is shown, and the current URL does not
	 * contain the view model's url (ignoring case), it steps back one page and returns false.
	 * Otherwise it returns true. For example, with start url a.com/pay, a current b.com/done goes
	 * back, while a.com/pay/step2 returns true.
	 */
	override fun isUpdateAvailable(): Boolean {
		val web = webView
		if (web != null && customView == null && web.canGoBack()) {
			val url = web.url
			if (url != null && !url.contains(viewModelLazy.value.url ?: "", true)) {
				webView?.goBack()
				return false
			}
		}
		return true
	}

	companion object {
		/**
		 * With a null intent the arguments stay empty, so the extraFromWebViewActivity flag reads
		 * false. Otherwise the flag is written first, then all intent extras, which can replace
		 * it. The intent data string is written last as web_url, overriding any extra of that
		 * name.
		 */
		fun newInstance(intent: Intent?, fromWebViewActivity: Boolean = false): WebViewFragment =
			WebViewFragment().apply {
				arguments = Bundle().also { bundle ->
					if (intent == null) return@also

					bundle.putBoolean("extraFromWebViewActivity", fromWebViewActivity)
					intent.extras?.also(bundle::putAll)
					intent.data?.toString()?.also { bundle.putString("web_url", it) }
				}
			}

	}
}
