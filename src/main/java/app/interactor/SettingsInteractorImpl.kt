/*
 * Loads app settings once into an in-memory cache, chooses and applies the UI language, and
 * reports push tokens to the server. loadSettings fills the cache under a mutex. If no language
 * override is set, it applies the settings' default locale, installing its Play language split if
 * needed, or falls back to the device locale. languages, getConfig and getDefaultLanguage all read
 * through getPrimarySettings, which layers debug overrides over the cache, so they see nothing
 * until loadSettings has stored settings. sendPushToken resolves a token when none is given, and
 * sendTokenAsync keeps only the most recent send job alive.
 */
package app.interactor

import com.priravik.feature.debugmanager.api.DebugField
import android.content.Context
import androidx.core.app.NotificationManagerCompat
import app.data.LocalDataSource
import debug.DebugKey
import debug.DebugManager
import app.prefs.AppPreferences
import app.common.Result
import app.settings.Locale as AppLocale
import app.settings.Settings
import app.settings.SuggestAddressParams
import app.ui2.AppUtils
import app.ui2.LanguageHandler
import app.usecase.push.GetPushTokenUseCase
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory
import com.google.android.play.core.splitinstall.SplitInstallRequest
import com.google.android.play.core.splitinstall.SplitInstallSessionState
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus
import com.priravik.priravik.api.PriravikApi
import com.priravik.priravik.feature.debug.DebugFieldReflector
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.util.Locale
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class SettingsInteractorImpl(
    private val context: Context,
    private val debugManager: DebugManager,
    private val serverApi: PriravikApi,
    private val localDataSource: LocalDataSource,
    private val prefs: AppPreferences,
    private val getPushTokenUseCase: GetPushTokenUseCase
) : SettingsRepository {
    /**
     * Serializes loadSettings so concurrent callers cannot both fetch, because the cache check
     * runs inside the lock.
     */
    private val mutex = Mutex()
    /**
     * Holds the pending token send, which is cancelled and replaced by each sendTokenAsync call.
     */
    private var job: Job? = null

    /**
     * With the LOCALE_CODES debug flag on, a locale named X with codes en and US is shown as "X
     * (en-US)".
     */
    override val languageNames: List<String> get() {
        val showCodes = debugManager.getValue<Boolean>(DebugKey.LOCALE_CODES) ?: false
        return languages.map { if (!showCodes) it.name else "${it.name} (${it.languageCode}-${it.countryCode})" }
            .toMutableList()
    }

    /**
     * The first locale with a matching language code is kept, but an exact country match wins and
     * stops the loop. For [en-US, en-GB], ("en", "GB") gives en-GB and ("en", null) gives en-US.
     * With no language match, the settings' default locale is used, then AppLocale.default.
     */
    fun findLanguage(language: String, country: String?): AppLocale {
        var selected: AppLocale? = null
        for (locale in languages) {
            if (locale.languageCode == language) {
                if (!country.isNullOrEmpty() && locale.countryCode == country) {
                    selected = locale
                    break
                }
                if (selected == null) {
                    selected = locale
                }
            }
        }
        return selected ?: getDefaultLanguage() ?: AppLocale.default
    }

    override fun saveLanguage(locale: AppLocale?) {
        LanguageHandler.getInstance().language = locale
    }

    /**
     * A non-null settings result, remote or local, is written back locally. If the result is null,
     * the locally stored copy is used instead. The cache stays null if both are null, so a later
     * call tries again.
     */
    override suspend fun loadSettings(remote: Boolean): Settings? = withContext(Dispatchers.IO) {
        mutex.withLock {
            if (cachedSettings == null) {
                var settings = if (remote) serverApi.getAppSettings() else localDataSource.getSettings()
                if (settings != null) {
                    localDataSource.saveSettings(settings)
                } else {
                    settings = localDataSource.getSettings()
                }
                cachedSettings = settings
            }

            // The language is chosen only when the user has not set an override.
            if (LanguageHandler.getInstance().override == null) {
                val language = getDefaultLanguage()
                if (language == null) {
                    applyDeviceLocale()
                } else {
                    // A result of 0 or 1 means the pack is usable. A result of -1 falls back to
                    // the device locale.
                    when (loadLanguagePackIfNeeded(language)) {
                        0, 1 -> saveLanguage(language)
                        -1 -> applyDeviceLocale()
                    }
                }
            }

            // Returns the cached settings with debug overrides applied.
            getPrimarySettings()
        }
    }

    /**
     * A non-blank token is sent as given. Otherwise the first result from the use case decides
     * between sending its token and sending status "fail" with the error message.
     */
    override suspend fun sendPushToken(token: String?, afterAuth: Boolean) {
        withContext(Dispatchers.IO) {
            if (!token.isNullOrBlank()) {
                sendTokenAsync(token)
            } else {
                when (val result = getPushTokenUseCase().first()) {
                    is Result.Success -> sendTokenAsync(result.value?.token, null, null)
                    is Result.Failure -> sendTokenAsync(null, "fail", result.throwable?.message)
                    else -> sendTokenAsync(null, null, null)
                }
            }
        }
    }

    /**
     * Stays null until loadSettings stores a result, and every reader goes through
     * getPrimarySettings.
     */
    private var cachedSettings: Settings? = null

    /**
     * Falls back to the built-in supported locales when settings are missing or list no locales.
     */
    override val languages: List<AppLocale> get() {
        val settings = getPrimarySettings()
        return if (settings?.locales.isNullOrEmpty()) {
            AppLocale.getSupportedLocales()
        } else settings?.locales ?: ArrayList()
    }

    /**
     * The override is applied only if the debug value is a List of DebugField. A null result from
     * the reflector yields the raw cache.
     */
    override fun getPrimarySettings(): Settings? {
        val debug = debugManager.getValue<Any?>(DebugKey.SETTINGS_OVERRIDE)
        return DebugFieldReflector
            .applyFieldValues(cachedSettings, Settings::class.java as Class<Settings?>, debug as? List<DebugField>) ?: cachedSettings
    }

    override fun getConfig(): SuggestAddressParams? {
        return getPrimarySettings()?.suggestAddressParams
    }

    fun getDefaultLanguage(): AppLocale? {
        return getPrimarySettings()?.defaultLocale
    }

    /**
     * Does nothing when the handler reports no locale.
     */
    private fun applyDeviceLocale() {
        val locale = LanguageHandler.getInstance().locale
        if (locale != null) {
            val language = locale.language
            saveLanguage(findLanguage(language, locale.country))
        }
    }

    // Result: 0 - already available, 1 - installed now, -1 - install failed or canceled
    private suspend fun loadLanguagePackIfNeeded(language: AppLocale): Int =
        withContext(Dispatchers.IO) {
            // Turns the Play split-install callbacks into a single suspending Int result.
            suspendCoroutine { continuation ->
                val manager = SplitInstallManagerFactory.create(context)
                // Installed languages and RUSSIAN resolve to 0 without any install request.
                if (manager.installedLanguages.contains(language.languageCode) || language == AppLocale.RUSSIAN) {
                    continuation.resume(0)
                    return@suspendCoroutine
                }

                // Unregisters itself on INSTALLED, CANCELED or FAILED, so the listener does not
                // outlive this request.
                val listener = object : SplitInstallStateUpdatedListener {
                    override fun onStateUpdate(state: SplitInstallSessionState) {
                        if (state.status() == SplitInstallSessionStatus.INSTALLED) {
                            manager.unregisterListener(this)
                            continuation.resume(1)
                        }
                        if (state.status() == SplitInstallSessionStatus.CANCELED || state.status() == SplitInstallSessionStatus.FAILED) {
                            manager.unregisterListener(this)
                            continuation.resume(-1)
                        }
                    }
                }

                manager.registerListener(listener)
                val request = SplitInstallRequest.newBuilder()
                    .addLanguage(Locale.forLanguageTag(language.languageCode))
                    .build()

                // If the request cannot start, the listener is removed and the result is -1.
                manager.startInstall(request).addOnFailureListener {
                    manager.unregisterListener(listener)
                    continuation.resume(-1)
                }
            }
        }

    private fun sendTokenAsync(token: String?, status: String? = null, errorMessage: String? = null) {
        // Cancelling the previous job during its 5-second delay means rapid calls send only the
        // last token.
        job?.cancel()
        job = GlobalScope.launch(
            Dispatchers.IO + CoroutineErrorHandler(CoroutineExceptionHandler),
            CoroutineStart.DEFAULT
        ) {
            if (!token.isNullOrBlank()) {
                // The token is saved only when non-blank, so a failed lookup keeps the previously
                // saved token.
                prefs.pushToken = token
            }
            delay(5000L)
            val advertisingId = AppUtils.getAdvertisingId(context)
            val appsFlyerUid = AppUtils.getAppsFlyerUid(context)
            // Disabled notifications replace any status, including "fail", with "USERBLOCKED".
            val resolvedStatus =
                if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) "USERBLOCKED" else status
            serverApi.sendPushToken(token, advertisingId, appsFlyerUid, resolvedStatus, errorMessage)
        }
    }

    /**
     * Registered under the CoroutineExceptionHandler key, so uncaught failures in the send job are
     * only printed.
     */
    class CoroutineErrorHandler(key: CoroutineExceptionHandler.Key) :
        AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            exception.printStackTrace()
        }
    }

    companion object
}
