/*
 * Turns the screen's launch bundle into instructions for a web view and reports outcomes through
 * three LiveData streams. The first is a request to load, holding a URL, headers and an optional
 * POST body. The second is a URL to hand out instead of loading it, and the third is a result code
 * with an intent for ending the screen. init must be called first: it reads the bundle,
 * substitutes placeholders, marks the model initialized, then in a coroutine either loads the
 * given URL or fetches an account's form URL. Every publish uses setValue on the main thread and
 * postValue otherwise.
 */
package com.priravik.priravik.feature.other.web

import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.priravik.base.R
import com.priravik.priravik.feature.core.ScopedViewModel
import com.priravik.priravik.struct.User
import debug.DebugManager
import app.interactor.AccountService
import app.interactor.AuthInteractor
import kotlinx.coroutines.launch
import app.ui.misc.ObserverTrackingLiveData
import app.ui2.AppUtils
import app.ui2.DeviceIdProvider
import app.ui2.LanguageHandler
import app.ui2.ThemeHandler

class WebViewViewModel(
    private val authInteractor: AuthInteractor,
    private val webViewInteractor: AccountService,
    private val debugManager: DebugManager
) : ScopedViewModel() {

    private val initializedState = MutableLiveData<Boolean>()
    /**
     * Если не вызвать метод [init] не будет инициализирована переменная [initialized],
     * что приведет к тому, что так же не будут запущены все котроые наблюдают за ней
     */
    val initialized: LiveData<Boolean> = initializedState

    /**
     * Действие с аккаунтом
     * [first] - RESULT_CANCELED, RESULT_OK
     * [second] - результат в виде интента
     */
    val actionResultsLive: LiveData<Pair<Int, Intent?>>
        get() = actionResults
    private val actionResults = ObserverTrackingLiveData<Pair<Int, Intent?>>()

    val requestDataLive: LiveData<Triple<String?, HashMap<String, String>?, ByteArray?>>
        get() = requestData
    private val requestData = ObserverTrackingLiveData<Triple<String?, HashMap<String, String>?, ByteArray?>>()

    val urlEventsLive: LiveData<String?>
        get() = urlEvents
    private val urlEvents = ObserverTrackingLiveData<String?>()

    /**
     * Starts as the bundle's URL and may be replaced by the account's form URL inside the init
     * coroutine.
     */
    var url: String? = null
        private set
    /**
     * Set once from the bundle URL, before any account lookup, so it stays false even after a form
     * URL is loaded.
     */
    private var hasUrl = false
    private var replenishment = false

    // Substitutes the #authKey#, #udid#, #city# and #locale# placeholders
    private fun applyPlaceholders(context: Context, url: String?): String? {
        // A null or empty URL is returned unchanged. Missing values become empty strings, so
        // "pay?k=#authKey#" with a null authKey becomes "pay?k=".
        if (!url.isNullOrEmpty()) {
            val user: User = authInteractor.getUser()
            val language = LanguageHandler.getInstance().currentLanguage

            var result = url

            result = result.replace("#authKey#", user.authKey ?: "")
            result = result.replace("#udid#", AppUtils.getDebugInfo(context, debugManager) ?: "")
            result = result.replace("#city#", user.location?.id?.toString() ?: "")
            result = result.replace("#locale#", language?.serverCode ?: "")

            return result
        }
        return url
    }

    private fun loadContent(context: Context, url: String?, postParams: String?) {
        // With no POST body, the request carries headers: Udid, when the URL-encoded device id is
        // not empty, and Dark-Theme as "true" or "false". With a body, headers are null and the
        // body is the encoded parameter string.
        if (postParams.isNullOrEmpty()) {
            var headers: HashMap<String, String>? = null

            val deviceId: String = Uri.encode(DeviceIdProvider(context, debugManager).deviceId)

            if (!deviceId.isNullOrEmpty()) {
                headers = HashMap()
                headers["Udid"] = deviceId
            }
            // This keeps a map available for Dark-Theme even when no device id was found.
            if (headers == null) {
                headers = HashMap()
            }
            headers["Dark-Theme"] = ThemeHandler.getInstance().isNightMode.toString()

            val data = Triple(url, headers, null)
            if (AppUtils.isMainThread())
                requestData.setValue(data)
            else
                requestData.postValue(data)
        } else {
            val data = Triple(url, null, postParams.toByteArray())
            if (AppUtils.isMainThread())
                requestData.setValue(data)
            else
                requestData.postValue(data)
        }
    }

    override fun handleError(throwable: Throwable) {
        super.handleError(throwable)

        // Any handled error ends as a cancelled result with no intent.
        val data = Pair(RESULT_CANCELED, null as Intent?)
        if (AppUtils.isMainThread())
            actionResults.setValue(data)
        else
            actionResults.postValue(data)
    }

    fun resolveTitle(context: Context): String? {
        // Gives no title when a URL came in the bundle. Otherwise it gives the replenishment title
        // or the card-binding title, depending on the bundle flag.
        return if (!hasUrl)
            if (replenishment)
                context.getString(R.string.account_replenishment)
            else
                context.getString(R.string.create_bind_card)
        else
            null
    }

    fun init(context: Context, bundle: Bundle?) {
        url = applyPlaceholders(context, bundle?.getString("web_url"))
        hasUrl = url?.isNotEmpty() == true
        replenishment = bundle?.getBoolean("replenishment", false) ?: false

        var postParams: String? = bundle?.getString("post_params")
        // This is -1 when the bundle or key is missing, and that value is passed unchanged to
        // getAccount.
        val accountId = bundle?.getInt("accountId", -1) ?: -1

        if (AppUtils.isMainThread())
            // This is published before the coroutine runs, so observers can see it before any
            // request or result.
            initializedState.value = true
        else
            initializedState.postValue(true)

        launch {
            // The bundle's post_params are used only on this direct-URL path. The account path
            // replaces them with the account's own parameters.
            if (!url.isNullOrEmpty()) {
                loadContent(context, url, postParams)
            } else {
                val account = webViewInteractor.getAccount(accountId)
                if (account != null && !account.formUrl.isNullOrEmpty()) {
                    url = applyPlaceholders(context, account.formUrl)
                    postParams = account.postParameter

                    // The form is not opened inside the app: only the URL is handed out
                    if (account.inside == false) {
                        if (AppUtils.isMainThread())
                            urlEvents.value = url
                        else
                            urlEvents.postValue(url)
                        return@launch
                    }

                    // Reached when inside is true or null.
                    loadContent(context, url, postParams)
                } else {
                    // A missing account or an empty form URL ends the screen as cancelled.
                    val data: Pair<Int, Intent?> =
                        Pair(RESULT_CANCELED, null)
                    if (AppUtils.isMainThread())
                        actionResults.setValue(data)
                    else
                        actionResults.postValue(data)
                }
            }
        }
    }

    /**
     * A null action does nothing. Otherwise the returned message is wrapped as a "message" extra,
     * which WebViewActivity.closeWebView reads, and published with RESULT_OK.
     */
    fun sendAction(action: String?) {
        action?.let { actionUrl ->
            launch {
                val resultMessage = webViewInteractor.performAction(actionUrl)
                val intent = Intent()
                intent.putExtra("message", resultMessage)

                val data = Pair(RESULT_OK, intent)
                if (AppUtils.isMainThread())
                    actionResults.setValue(data)
                else
                    actionResults.postValue(data)
            }
        }
    }

}
