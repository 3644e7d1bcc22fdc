/*
 * Shows an alert dialog whose body is one of three layouts: a plain title and message view, a
 * header with a colored band or a picture, or a web view for HTML content. newInstance puts every
 * setting into the arguments bundle, and onSaveInstanceState writes them back under the same keys,
 * so onCreate restores them the same way in both cases. onCreateDialog picks the body, then passes
 * the button texts to DialogFactory and forwards clicks, cancels and dismissals to the listener,
 * tagged with listenerId. Between onStart and onStop the fragment is registered with pictureCache,
 * so header pictures that arrive late reach onReset.
 */
package app.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.OneShotPreDrawListener

import app.common.TextFormatter
import app.common.makeVisible
import app.tariffs.widget.PanelStateListener
import app.ui.misc.PlateRenderer
import ui.style.DialogStyler
import app.ui2.AppUtils
import app.ui2.DialogFactory
import app.ui2.EmptyDialogListener
import app.ui2.dpToPx

import com.priravik.base.R
import com.priravik.priravik.struct.PushMsgParams.CustomHeader
import com.priravik.priravik.struct.PushMsgParams.HtmlContent

import pictures.PictureType

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * PanelStateListener is implemented only through onReset, which pictureCache calls while the
 * fragment is registered.
 */
class AlertDialogFragment : TitledDialogFragment(), PanelStateListener {

    /**
     * The listener lives only in memory and is never written to a bundle, so after the fragment is
     * recreated it is null until setListener is called again.
     */
    private var listener: AlertDialogListener? = null

    private var positiveText: String? = null

    private var negativeText: String? = null

    private var neutralText: String? = null

    private var title: CharSequence? = null

    private var message: CharSequence? = null

    private var customHeader: CustomHeader? = null

    private var htmlContent: HtmlContent? = null

    /**
     * Applied in onCreateDialog through isCancelable, so it decides whether back or an outside
     * touch can cancel the dialog.
     */
    private var cancelable = false

    /**
     * Passed to every listener callback so one listener can tell several dialogs apart; it can be
     * read from outside but is set only from the bundle.
     */
    var listenerId = 0
        private set

    /**
     * Set by whichever body was built (default, header or web view); the custom buttons container
     * is looked up in it afterwards.
     */
    private var rootView: View? = null
    private var imageView: ImageView? = null
    private var progressBar: ProgressBar? = null
    /**
     * When false, button clicks still reach the listener but the dialog stays open, so the caller
     * must dismiss it.
     */
    private var dismissOnButton = true

    fun setListener(listener: AlertDialogListener?) {
        this.listener = listener
    }

    fun setDismissOnButton(dismissOnButton: Boolean) {
        this.dismissOnButton = dismissOnButton
    }

    /**
     * Fixes the layout height at the measured height, so a measured 240 px becomes
     * layoutParams.height = 240; a measured height of 0 leaves the params unchanged.
     */
    class PreDrawResizer(private val view: View):Runnable{
        override fun run() {
            if(view.measuredHeight>0){
                view.layoutParams.height = view.measuredHeight
                view.requestLayout()
            }
        }
    }

    /**
     * The resizer runs on the first pre-draw only, because OneShotPreDrawListener removes itself
     * after that; a null view registers nothing.
     */
    private fun adjustHeightOnDraw(view: ImageView?) {
        view?.let { v -> OneShotPreDrawListener.add(v, PreDrawResizer(v)) }
    }

    /**
     * Every callback does nothing by default, so a listener implements only those it needs.
     */
    interface AlertDialogListener{

        /**
         * Call this on neutral click action
         */
        fun onNeutralClick(listenerId:Int) {}

        /**
         * Call this on dismiss action
         */
        fun onDismissed(listenerId:Int) {}

        /**
         * Call this when user clicks yes or other positive button
         */
        fun onPositiveClick(listenerId:Int) {}

        /**
         * Call this when dialog is cancelled by back button or user touches outside
         */
        fun onCancelled(listenerId:Int) {}

        /**
         * Call this when user clicks no, cancel or negative one
         */
        fun onNegativeClick(listenerId:Int) {}
    }

    /**
     * An open class with empty bodies, for callers that prefer to subclass rather than implement
     * the interface.
     */
    open class AlertDialogListenerAdapter: AlertDialogListener {
        override fun onNeutralClick(listenerId: Int) {}
        override fun onDismissed(listenerId: Int) {}
        override fun onPositiveClick(listenerId: Int) {}
        override fun onCancelled(listenerId: Int) {}
        override fun onNegativeClick(listenerId: Int) {}
    }

    /**
     * Uses the same keys as newInstance, so onCreate reads either bundle the same way.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        with(outState){
            putParcelable("customHeader", customHeader)
            putParcelable("html_content", htmlContent)
            putCharSequence("title", title)
            putCharSequence("message", message)
            putString("positive", positiveText)
            putString("negative", negativeText)
            putString("neutral", neutralText)
            putBoolean("cancelable", cancelable)
            putInt("listener_id", listenerId)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state takes priority over the arguments; with neither, the !! throws, so the
        // fragment must be created through newInstance or restored.
        val data = savedInstanceState?:arguments!!
        customHeader = data.getParcelable("customHeader")
        htmlContent = data.getParcelable("html_content")
        title = data.getCharSequence("title")
        message = data.getCharSequence("message")
        positiveText = data.getString("positive")
        negativeText = data.getString("negative")
        neutralText = data.getString("neutral")
        cancelable = data.getBoolean("cancelable")
        listenerId = data.getInt("listener_id")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val builder = AlertDialog.Builder(requireContext(), R.style.PriravikDialogTheme)

        // The web view is used only when htmlContent is set, web links can be opened and
        // FEATURE_WEBVIEW is present; comparing against true also treats a missing activity or
        // package manager as having no web view.
        if(htmlContent==null || !AppUtils.canOpenWebLinks(activity) || activity?.packageManager?.hasSystemFeature(PackageManager.FEATURE_WEBVIEW)!= true){
            // setupHeaderView returns Unit, so the run block runs only when customHeader is null
            // and the default layout is inflated.
            customHeader?.let {
                setupHeaderView()
            }?:run {
                rootView = activity?.layoutInflater?.inflate(R.layout.dialog_default, null)
            }

            // Either lookup is null when rootView is null or the inflated layout lacks that id,
            // and the title or message is then silently skipped.
            val dialogTitle: TextView? = rootView?.findViewById(R.id.title)
            val dialogMessage: TextView? = rootView?.findViewById(R.id.message)

            title?.let {
                dialogTitle?.makeVisible()
                dialogTitle?.text = it
                dialogTitle?.setTypeface(dialogTitle.typeface, Typeface.BOLD)
            }

            message?.let {
                dialogMessage?.makeVisible()
                // The message goes through toString, so spans it already carries are dropped and
                // only the HTML markup in the text is rendered.
                if (dialogMessage != null) with(TextFormatter) { dialogMessage.setHtmlText(it.toString()) }
            }

            builder.setView(rootView)
        }else{
            // In the web path the title goes into the builder's own title area, because the web
            // view layout is not searched for a title view.
            title?.let { builder.setTitle(it) }
            setupWebView()
            builder.setView(rootView)
        }

        isCancelable = cancelable
        val dialog = builder.create()

        // May be null, for example in the web view layout; configureCustomButtons receives it
        // either way.
        val llDialogButtons = rootView?.findViewById<ViewGroup>(R.id.llDialogButtons)

        val custom = DialogFactory.configureCustomButtons(
            dialog = dialog,
            customButtonsLayout = llDialogButtons,
            positiveButtonText = positiveText,
            negativeButtonText = negativeText,
            neutralButtonText = neutralText,
            callbacks = object : EmptyDialogListener() {
                // The neutral button reports a positive click, the negative button a negative click
                // and the positive button a neutral click. The dialog closes only when
                // dismissOnButton is true.
                override fun onNeutralClick(di: DialogInterface?) {
                    listener?.onPositiveClick(listenerId)
                    if (dismissOnButton) di?.dismiss()
                }

                override fun onNegativeClick(di: DialogInterface?) {
                    listener?.onNegativeClick(listenerId)
                    if (dismissOnButton) di?.dismiss()
                }

                override fun onPositiveClick(di: DialogInterface?) {
                    listener?.onNeutralClick(listenerId)
                    if (dismissOnButton) di?.dismiss()
                }
            })

        // Fall back to a plain Ok button when no custom buttons were set up
        if (!custom) dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.Ok)) { di, which -> onOkClicked(dialog, di, which) }

        return dialog
    }

    /**
     * The fallback Ok button reports a neutral click, the same as the custom positive button; it
     * closes the dialog captured in onCreateDialog, not di.
     */
    private fun onOkClicked(dialog: AlertDialog, di: DialogInterface, i: Int) {
        listener?.onNeutralClick(listenerId)
        if (dismissOnButton) dialog.dismiss()
    }

    private fun setupHeaderView() {
        //header view
        val headerImageUrl = customHeader?.imageUrl
        val headerBackgroundColor = customHeader?.backgroundColor
        // dialog_iconview is used only when both imageUrl and backgroundColor are null or blank;
        // for example, a backgroundColor of "#FF0000" alone selects dialog_imageview.
        rootView = activity?.layoutInflater?.inflate(if (headerImageUrl.isNullOrBlank() && headerBackgroundColor.isNullOrBlank()) R.layout.dialog_iconview else R.layout.dialog_imageview, null)
        imageView = rootView?.findViewById(R.id.imageView)
        progressBar = rootView?.findViewById(R.id.progress)
        val headerTextView: TextView? = rootView?.findViewById(R.id.textView)

        //check background color
        var handled = false
        // With a background color, the header becomes a color band capped at 100 dp plus the
        // header text, and no picture is loaded.
        customHeader?.let {
            headerBackgroundColor?.let {
                val backGroundColor = try {
                    // Color.parseColor throws on an unparseable string such as "red1", so the
                    // app's Accent color is used instead.
                    Color.parseColor(it)
                } catch (ignored: Throwable) {
                    ContextCompat.getColor(requireContext(), R.color.Accent)
                }
                imageView?.setImageDrawable(ColorDrawable(backGroundColor))
                imageView?.setMaxHeight(requireContext().dpToPx(100))
                headerTextView?.makeVisible()
                headerTextView?.let {
                    it.text = customHeader?.text
                    // The text color is derived from backGroundColor through
                    // PlateRenderer.colorToHex and then parsed again.
                    it.setTextColor(Color.parseColor(PlateRenderer.colorToHex(backGroundColor)))
                    // handled is set only when the text view exists; without one, the picture path
                    // below still runs even though the band was drawn.
                    handled = true
                }
            }
        }

        if (!handled) {
            // imageUrl is preferred over iconUrl; a cache hit shows the picture at once and hides
            // the progress bar.
            val urlBitmap = pictureCache.getCachedBitmap(customHeader?.imageUrl ?: customHeader?.iconUrl)
            if (urlBitmap != null) {
                progressBar?.visibility = View.GONE
                imageView?.let {
                    it.setImageBitmap(urlBitmap)
                    adjustHeightOnDraw(imageView)
                    handled = true
                }
            }
            // On a cache miss, onReset fetches the picture asynchronously.
            if(!handled) onReset()
        }

    }

    /**
     * Also invoked through the picture cache listener registered in onStart (onReset is the
     * cache's "a picture has arrived"). A null picture keeps
     * the progress bar visible until a later call succeeds.
     */
    override fun onReset() {
        // Runs on the main dispatcher because it updates views; any exception is handed to
        // ExceptionLogger instead of crashing. When both URLs are null, nothing changes.
        GlobalScope.launch(Dispatchers.Main + ExceptionLogger()) {
            (customHeader?.imageUrl ?: customHeader?.iconUrl)?.let {url ->
                pictureCache.getBitmap(url, PictureType.PRIMARY)?.let{
                    progressBar?.visibility = View.GONE
                    imageView?.setImageBitmap(it)
                    adjustHeightOnDraw(imageView)
                }?:run{
                    progressBar?.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Acts as a coroutine context element under the CoroutineExceptionHandler key, so launch sends
     * uncaught exceptions here, where they are only printed.
     */
    class ExceptionLogger: AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler{
        override fun handleException(context: CoroutineContext, exception: Throwable){
            exception.printStackTrace()
        }
    }

    /**
     * Inline html takes priority over url: it is loaded with no base URL, the progress bar is
     * hidden at once, and the return skips the URL branch. If there is neither, the progress bar
     * stays visible.
     */
    private fun setupWebView() {
        rootView = activity?.layoutInflater?.inflate(R.layout.dialog_webview, null)
        progressBar = rootView?.findViewById(R.id.progress)
        progressBar?.visibility = View.VISIBLE
        val webView: WebView? = rootView?.findViewById(R.id.webView)
        htmlContent?.html?.let {
            webView?.loadDataWithBaseURL(null, it, "text/html", "utf-8", null)
            progressBar?.visibility = View.GONE
            return
        }

        htmlContent?.url?.let { url ->
            webView?.webViewClient = object : WebViewClient() {
                // The progress bar for a URL is hidden only when the page finishes loading.
                override fun onPageFinished(view: WebView?, url: String?) {
                    try {
                        progressBar?.visibility = View.GONE
                    } catch (ignored: Throwable) {
                    }
                }

                // Loads a clicked link inside the same WebView instead of handing it to another
                // app.
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    if (url != null && view != null) {
                        view.loadUrl(url)
                    }
                    return false
                }
            }
            webView?.loadUrl(url)
        }
    }

    /**
     * Reached through back or an outside touch when cancelable is true; button clicks skip this
     * and report only through onDismiss.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        listener?.onCancelled(listenerId)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onDismissed(listenerId)
    }

    /**
     * Registers with pictureCache so that onReset receives arriving pictures, and styles the
     * dialog once super.onStart has shown it.
     */
    override fun onStart() {
        super.onStart()
        pictureCache.addListener(this)
        DialogStyler.applyDialogStyle(dialog)
        DialogStyler.applyMessageStyle(dialog)
    }

    override fun onStop() {
        super.onStop()
        // Pairs with the addListener call in onStart, so no picture callbacks arrive while the
        // fragment is stopped.
        pictureCache.removeListener(this)
    }

    companion object{

        /**
         * The listener is set directly on the instance and not put into the bundle; the other
         * values survive recreation through the arguments.
         */
        fun newInstance(listener: AlertDialogListener?, customHeader: CustomHeader?, htmlContent: HtmlContent?,
                        title: CharSequence?, message: CharSequence?, positiveText: String?, negativeText: String?, neutralText: String?,
                        cancelable: Boolean, listenerId: Int): AlertDialogFragment {
            val args = Bundle()
            with(args){
                putParcelable("customHeader", customHeader)
                putParcelable("html_content", htmlContent)
                putString("positive", positiveText)
                putString("negative", negativeText)
                putString("neutral", neutralText)
                putCharSequence("title", title)
                putCharSequence("message", message)
                putBoolean("cancelable", cancelable)
                putInt("listener_id", listenerId)
            }
            val fragment = AlertDialogFragment()
            fragment.setListener(listener)
            fragment.arguments = args
            return fragment
        }
    }
}
