/*
 * Runs a phone-number login screen. It reads launch arguments, loads and filters a country list,
 * picks a starting country and phone prefix, and checks each edit. It then asks for a verification
 * code and reports every outcome through LiveData. Call init first: it fills the country list and
 * the formatter that onPhoneChanged depends on, and it may start a background fetch of send-code
 * types that getCode waits for. Every LiveData write picks setValue on the main thread and
 * postValue on any other thread.
 */
package com.priravik.priravik.feature.login

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.analytics3.LoginPhoneAnalytics
import app.interactor.AuthInteractor
import app.interactor.CountryRepository
import app.interactor.PhonesProvider
import app.interactor.SettingsRepository
import app.login.LoginToCodeDataset
import app.network.NetworkManager
import app.ui.misc.ObserverTrackingLiveData
import app.ui2.AppUtils
import app.ui2.DeviceIdProvider
import com.priravik.base.R
import com.priravik.priravik.feature.core.ScopedViewModel
import com.priravik.priravik.feature.phones.PhoneFormatter
import com.priravik.priravik.struct.CountryInfo
import com.priravik.priravik.struct.PhoneFormat
import com.priravik.priravik.struct.SendCodeType
import com.priravik.priravik.struct.User
import debug.DebugManager
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import storage.KeyValueStore
import java.util.Vector
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * Most inputs come from args under keys such as "extraUser", "extraPhone", "extraCountry" and
 * "extraSendCodeTypes". Each key is read with a fallback when it is absent.
 */
class LoginPhoneViewModel(
    private val memoryCache: KeyValueStore,
    private val networkManager: NetworkManager,
    private val authInteractor: AuthInteractor,
    private val phoneInteractor: PhonesProvider,
    private val countryInteractor: CountryRepository,
    private val settingsInteractor: SettingsRepository,
    private val loginPhoneAnalytics: LoginPhoneAnalytics,
    private val debugManager: DebugManager,
    private val args: Bundle
) : ScopedViewModel() {
    /**
     * Set only when init found no send-code types in args. getCode joins this job so the
     * background fetch finishes before it chooses a type.
     */
    private var codeRequestJob: Job? = null
    /**
     * May be null. It is passed unchanged to every authInteractor call and into the navigation
     * dataset.
     */
    private val user: User?
    @Volatile
    private var lastFirebaseError: Exception? = null
    @Volatile
    private var phone: String
    /**
     * Filled once by init from the filtered country list. onPhoneChanged searches it for a prefix
     * match.
     */
    private val countries = Vector<CountryInfo>()
    /**
     * Filled from args, by the background job started in init, or by getCode as a last attempt
     * when it is still empty after the join.
     */
    private val sendCodeTypes = ArrayList<SendCodeType>()
    /**
     * While this is null, isPhoneValid returns true, because null never equals MatchesPartially.
     */
    private var phoneMatcher: PhoneFormatter? = null

    private val isLoadingData  = MutableLiveData<Boolean>()
    val isLoadingLive: LiveData<Boolean> = isLoadingData

    private val countryInfoData = MutableLiveData<CountryInfo?>()
    val countryInfoLive: LiveData<CountryInfo?> = countryInfoData

    private val phoneData = MutableLiveData<Pair<String, PhoneFormatter?>>()
    val phoneLive: LiveData<Pair<String, PhoneFormatter?>> = phoneData

    private val phoneAndFlagData = MutableLiveData<Pair<String, Boolean>>()
    val phoneAndFlagLive: LiveData<Pair<String, Boolean>> = phoneAndFlagData

    /**
     * Fired by init when the phone was empty at the start and the phone permission is granted.
     */
    private val codeSentEvent = ObserverTrackingLiveData<Unit>()
    val codeSentLive: LiveData<Unit> = codeSentEvent

    private val isCodeSendingData  = MutableLiveData<Boolean>()
    val isCodeSendingLive: LiveData<Boolean> = isCodeSendingData

    private val isPhoneValidData  = MutableLiveData<Boolean>()
    val isPhoneValidLive: LiveData<Boolean> = isPhoneValidData

    private val isProgressData  = MutableLiveData<Boolean>()
    val isProgressLive: LiveData<Boolean> = isProgressData

    private val errorMessageData  = MutableLiveData<String?>()
    val errorMessageLive: LiveData<String?> = errorMessageData

    private val phoneErrorData  = MutableLiveData<String?>()
    val phoneErrorLive: LiveData<String?> = phoneErrorData

    /**
     * Emitted when sendCode returns a code other than "-1" or "-3".
     */
    private val navigationEvent = ObserverTrackingLiveData<LoginToCodeDataset>()
    val navigationLive: LiveData<LoginToCodeDataset> = navigationEvent

    /**
     * Reads user and phone at construction, so both are set before init(context) runs.
     */
    init {
        user = args.getParcelable("extraUser")
        phone = args.getString("extraPhone") ?: ""
    }

    suspend fun init(context: Context) {
        if (AppUtils.isMainThread()) isLoadingData.value = true else isLoadingData.postValue(true)
        // When true, init prefers the country's "local" phone format; when false, it prefers the
        // "international" one.
        val needFirstCountryTaxType: Boolean = args.getBoolean("extraFirstCountry")
        args.getParcelableArrayList<SendCodeType>("extraSendCodeTypes")?.toCollection(sendCodeTypes)
        lastFirebaseError = args.getSerializable("extraLastFirebaseError") as? Exception
        // Null when the key is absent, so the login flags decide later. A stored false still
        // overrides those flags.
        val extraNeedShowPromo = if (args.containsKey("extraNeedShowPromo")) args.getBoolean("extraNeedShowPromo") else null
        val promoCode = args.getString("extraPromoCode") ?: ""

        // Captured before the phone is rewritten with a prefix below.
        val needProcessPhone = phone.isEmpty()
        val countryCode = DeviceIdProvider(context, debugManager).deviceId
        val defaultLocaleCode = settingsInteractor.getPrimarySettings()?.defaultLocale?.countryCode
        // A cached list skips the fetch. If the cast yields null, the list is fetched instead. In
        // the cached branch phoneMatcher is set even when filtering returns null; in the fetch
        // branch it is set only on a non-null result.
        val cachedCountries = memoryCache["CountriesInfo"] as? List<CountryInfo>
        if (cachedCountries != null) {
            countries.addAll(countryInteractor.filterByCountryCode(DeviceIdProvider(context, debugManager).deviceId, settingsInteractor.getPrimarySettings()?.defaultLocale?.countryCode, cachedCountries) ?: ArrayList())
            phoneMatcher = phoneInteractor.getPhonesScreen()
        } else {
            countryInteractor.filterByCountryCode(DeviceIdProvider(context, debugManager).deviceId, settingsInteractor.getPrimarySettings()?.defaultLocale?.countryCode, countryInteractor.getCountriesInfo())?.let {
                countries.addAll(it)
                phoneMatcher = phoneInteractor.getPhonesScreen()
            }
        }

        if (AppUtils.isMainThread()) isLoadingData.value = false else isLoadingData.postValue(false)

        var country: CountryInfo? = args.getParcelable("extraCountry")
        // The country is chosen in this order: the "extraCountry" argument, then an isoCode equal
        // to the device id, then a countryCode equal to the default locale, ignoring case.
        country = if (country != null) country else countries.firstOrNull { it.isoCode == countryCode } ?:
                countries.firstOrNull { !it.countryCode.isNullOrEmpty() && !defaultLocaleCode.isNullOrEmpty() && it.countryCode.equals(defaultLocaleCode, true) }

        if (AppUtils.isMainThread()) countryInfoData.value = country else countryInfoData.postValue(country)

        val phoneFormat = if (country != null)
            // Falls back to the country's first format when no format has the wanted kind.
            country.phoneFormats?.firstOrNull { needFirstCountryTaxType && it.kind == "local" || !needFirstCountryTaxType && it.kind == "international" } ?: country.phoneFormats?.firstOrNull()
        else null
        if (phoneFormat != null) {
            if (phone.isNotEmpty()) {
                // Drop a known country prefix (or a leading zero) before prepending the selected format's prefix
                val digits = phone.removePrefix("+")
                // This strips an old prefix. For example, with "+44123", where some country has
                // the prefix "44", digits "44123" becomes "123". With "0123", any country that has
                // a non-empty prefix matches, and only the zero is dropped, giving "123".
                countries.firstOrNull { c -> c.phoneFormats?.any { f -> !f.prefix.isNullOrEmpty() && (digits.startsWith("0") || digits.startsWith(f.prefix!!)) } == true}?.let {
                    (it.phoneFormats ?: ArrayList()).map { it.prefix ?: "" }.firstOrNull { pref -> pref.isNotEmpty() && (digits.startsWith("0") || digits.startsWith(pref)) }?.let { prefix ->
                        phone = if (digits.startsWith("0", true)) {
                            digits.substring(1)
                        } else if (digits.length > prefix.length) {
                            digits.substring(prefix.length)
                        } else
                            ""
                    }
                }
                // With a selected prefix of "7", the example above becomes "+7123".
                phone = "+" + (phoneFormat.prefix ?: "") + phone
            } else {
                // An empty phone starts as just the plus sign and the prefix, for example "+7".
                phone = "+" + (phoneFormat.prefix ?: "")
            }
        }

        // The formatter is published with the phone, so observers can format the text they show.
        if (AppUtils.isMainThread()) phoneData.value = Pair(phone,  phoneMatcher) else phoneData.postValue(Pair(phone,  phoneMatcher))

        val needShowPromo: Boolean =
            extraNeedShowPromo ?: (authInteractor.getLoginFlags()?.isPromoEnabled ?: false)
        if (AppUtils.isMainThread()) phoneAndFlagData.value = Pair(promoCode, needShowPromo) else phoneAndFlagData.postValue(Pair(promoCode, needShowPromo))

        // Exactly one of codeSentEvent and isCodeSending is set here, depending on whether the
        // phone was empty at the start and the permission is granted.
        if (needProcessPhone && AppUtils.hasPhonePermission(context)) {
            if (AppUtils.isMainThread()) codeSentEvent.setValue(Unit) else codeSentEvent.postValue(Unit)
        } else {
            if (AppUtils.isMainThread()) isCodeSendingData.value = true else isCodeSendingData.postValue(true)
        }

        // Errors from this fetch are only printed by LogExceptionHandler. The list stays empty in
        // that case, so getCode tries again.
        if (sendCodeTypes.isEmpty()) {
            codeRequestJob = launch(LogExceptionHandler()) {
                authInteractor.getSendCodeTypes(user)?.let {
                    sendCodeTypes.addAll(it.types ?: ArrayList())
                }
            }
        }
    }

    private fun isPhoneValid(phone: String): Boolean {
        // Returns true for every validation result except MatchesPartially.
        return phoneMatcher?.validatePhone(phone) != PhoneFormatter.ValidationResult.MatchesPartially
    }

    /**
     * Recomputes the matched country and the validity flag on every edit. An empty phone clears
     * the country.
     */
    fun onPhoneChanged(context: Context, phone: String) {
        this.phone = phone

        var country: CountryInfo? = null
        if (phone.isNotEmpty()) {
            val countryCode = DeviceIdProvider(context, debugManager).deviceId
            val defaultLocaleCode = settingsInteractor.getPrimarySettings()?.defaultLocale?.countryCode
            // Countries matching the device ISO code or the default locale are preferred. Only
            // when none of them has a prefix contained in the phone does this fall back to any
            // country with such a prefix. The number must begin with the prefix.
            country = countries.firstOrNull {(it.isoCode == countryCode || it.countryCode == defaultLocaleCode) &&
                    it.phoneFormats?.any { f -> f.prefix?.let { pref -> phone.startsWith(pref) } == true } == true
            } ?: countries.firstOrNull { c -> c.phoneFormats?.any { f -> f.prefix?.let { pref -> phone.startsWith(pref) } == true } == true }

            // This is the format in the found country whose prefix starts the phone. The next line
            // looks up the same thing in the country currently shown.
            val phoneFormat: PhoneFormat? = country?.phoneFormats?.firstOrNull { f -> f.prefix?.let { pref -> phone.startsWith(pref) } == true }
            val countryPhoneFormat: PhoneFormat? = countryInfoData.value?.phoneFormats?.firstOrNull { f -> f.prefix?.let { pref -> phone.startsWith(pref) } == true }

            // The shown country is kept when both formats have equal prefixes. For example, two
            // countries share "+1" and the shown one matches. This also happens when neither side
            // matches, because null equals null. In that case the shown country, which may itself
            // be null, stays.
            country = if (countryPhoneFormat?.prefix == phoneFormat?.prefix) countryInfoData.value else country
        }

        if (AppUtils.isMainThread()) countryInfoData.value = country else countryInfoData.postValue(country)

        // && binds tighter than ||. A known country uses the formatter check. With no country, the
        // rule is a length of at least 11 characters, counting "+" and any formatting characters.
        if (country != null && isPhoneValid(this.phone) || country == null && this.phone.length >= 11) {
            if (AppUtils.isMainThread()) isPhoneValidData.value = true else isPhoneValidData.postValue(true)
        } else {
            if (AppUtils.isMainThread()) isPhoneValidData.value = false else isPhoneValidData.postValue(false)
        }
    }

    /**
     * Any uncaught exception in this coroutine goes to CountryLoadErrorHandler, which clears
     * progress and may show the generic error.
     */
    fun getCode(context: Context, phone: String, promoCode: String?) {
        launch(CountryLoadErrorHandler(context)) {
            if (AppUtils.isMainThread()) isCodeSendingData.value = false else isCodeSendingData.postValue(false)
            if (AppUtils.isMainThread()) isProgressData.value = true else isProgressData.postValue(true)
            // Waits 500 ms and then for the pending type fetch, so the list below is as complete
            // as this code can make it.
            delay(500)
            codeRequestJob?.join()
            if (sendCodeTypes.isEmpty()) {
                authInteractor.getSendCodeTypes(user)?.let {
                    sendCodeTypes.addAll(it.types ?: ArrayList())
                }
            }

            // One type is used as is. With several, the first marked isDefault is used, or else
            // the first one. With none, the type is null.
            val type =
                if (sendCodeTypes.size == 1) sendCodeTypes[0]
                else if (sendCodeTypes.size > 1) sendCodeTypes.firstOrNull { it.isDefault == true } ?: sendCodeTypes[0]
                else null
            loginPhoneAnalytics.saveSendCodeType(type)
            // Keeps only ASCII digits, so "+7 (912) 345" is sent as "7912345". The boolean after
            // the type is true when more than one type exists.
            authInteractor.sendCode(user, phone.filter { it in '0'..'9'}, type?.type, sendCodeTypes.size > 1, false, lastFirebaseError)?.let {
                // "-1" shows a phone-field error and "-3" shows a general error; both clear
                // progress. Any other code navigates and leaves progress set.
                when (it.code) {
                    "-1" -> {
                        it.message?.takeIf { s -> s.isNotEmpty() }?.let { s ->
                            if (AppUtils.isMainThread()) phoneErrorData.value = s else phoneErrorData.postValue(
                                s
                            )
                        }
                        if (AppUtils.isMainThread()) isProgressData.value = false else isProgressData.postValue(false)
                    }
                    "-3" -> {
                        it.message?.takeIf { s -> s.isNotEmpty() }?.let { s ->
                            if (AppUtils.isMainThread()) errorMessageData.value = s else errorMessageData.postValue(
                                s
                            )
                        }
                        if (AppUtils.isMainThread()) isProgressData.value = false else isProgressData.postValue(false)
                    }
                    else -> {
                        LoginToCodeDataset(user, countryInfoData.value, phone, promoCode, type, sendCodeTypes, lastFirebaseError, it).let {
                            if (AppUtils.isMainThread()) navigationEvent.setValue(it) else navigationEvent.postValue(it)
                        }
                    }
                }
            } ?: run {
                // A null result shows the generic message only while the network is connected.
                // Progress is cleared either way.
                if (networkManager.isNetworkConnected()) {
                    val s = context.getString(R.string.ProgramErrorMsg)
                    if (AppUtils.isMainThread()) errorMessageData.value = s else errorMessageData.postValue(s)
                }
                if (AppUtils.isMainThread()) isProgressData.value = false else isProgressData.postValue(false)
            }
        }
    }

    /**
     * Does the same as the null-result branch of getCode, but for thrown exceptions. As an inner
     * class it can reach the LiveData fields of the view model.
     */
    private inner class CountryLoadErrorHandler(
        private val appContext: Context
    ) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            if (AppUtils.isMainThread()) isProgressData.value = false else isProgressData.postValue(false)
            if (networkManager.isNetworkConnected()) {
                val s = appContext.getString(R.string.ProgramErrorMsg)
                if (AppUtils.isMainThread()) errorMessageData.value = s else errorMessageData.postValue(s)
            }
        }
    }

    /**
     * Only prints the stack trace. It is not an inner class, so it cannot touch the view model's
     * state, and a failed type fetch changes nothing on screen.
     */
    private class LogExceptionHandler: AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            exception.printStackTrace()
        }
    }

    companion object
}
