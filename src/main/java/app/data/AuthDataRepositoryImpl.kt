/*
 * Keeps the login session and country data for the app: an in-memory login response, mirrored into
 * a key-value store and a local data source, and country and country-info lists that come from the
 * server, local storage or a bundled asset. saveHelloResponse is the only place the in-memory
 * response is assigned, and processHelloResponse wraps it to also set the freshness flag.
 * getHelloResponse can block for up to one second to restore the stored response, but only while
 * firstRun is still true. Country-info lists that are loaded or refreshed are pushed into the
 * shared PhoneFormatter so phone formatting uses current data.
 */
package app.data

import android.content.Context
import app.model2.LoginResponse
import app.ui2.AppUtils
import app.ui2.DeviceIdProvider
import com.google.gson.Gson
import com.priravik.priravik.PriravikApplication
import com.priravik.priravik.api.PriravikApi
import com.priravik.priravik.feature.debug.DebugFieldReflector
import com.priravik.priravik.feature.phones.PhoneFormatter
import com.priravik.priravik.struct.Country
import com.priravik.priravik.struct.CountryInfo
import com.priravik.priravik.struct.User
import debug.DebugKey
import debug.DebugManager
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.Locale
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import cache.UserPreferencesCache
import com.google.gson.reflect.TypeToken
import storage.KeyValueStore

class AuthDataRepositoryImpl(
    private val context: Context,
    private val debugManager: DebugManager,
    private val serverApi: PriravikApi,
    private val newLocalDataSource: LocalDataSource,
    private val memoryCache: KeyValueStore,
    private val userPreferencesCache: UserPreferencesCache,
) : UserSessionStore {

    /**
     * Current login response read by isLoggedIn, isCountrySelected, isCached and getLastUpdate;
     * volatile because the blocking restore and its GlobalScope fallback may write it from other
     * threads.
     */
    @Volatile
    private var loginResponse: LoginResponse? = null

    /**
     * Stays true until the first save or the first restore attempt; once false,
     * blockingTryToRestoreLoginResponse does nothing.
     */
    @Volatile
    private var firstRun: Boolean = true

    /**
     * True only when the last processed response was non-null and not marked cached; setForgotUser
     * writes it directly as well.
     */
    @Volatile
    private var loginResponseFresh = false

    private val gson: Gson = Gson()
    /**
     * Single formatter instance handed out by getPhonesState; its country-info list is refilled by
     * getCountryInfos and saveHelloResponse.
     */
    private val phonesState: PhoneFormatter = PhoneFormatter(DeviceIdProvider(context, debugManager))

    /**
     * Maps an empty stored list to null, so callers see null rather than an empty list when
     * nothing is stored.
     */
    suspend fun getCachedCountriesInfo(): List<CountryInfo>? {
        return newLocalDataSource.getCountriesInfo().takeIf { it.isNotEmpty() }
    }

    override fun setForgotUser(value: Boolean) {
        this.loginResponseFresh = value
    }

    override fun getUser(): User {
        return userPreferencesCache.getUser().copy()
    }

    override fun getLastUpdate(): Long {
        // A missing response counts as 0 for both timestamps before they are combined.
        val localTimestamp = this.loginResponse?.getLocalTimestamp() ?: 0L
        val serverTimeStamp = this.loginResponse?.getServerTimeStamp() ?: 0L
        return AppUtils.computeServerTime(localTimestamp, serverTimeStamp)
    }

    override suspend fun loadCountries(): List<Country> = withContext(Dispatchers.IO) {
        // If the server returns null, nothing is saved and an empty list is returned; infos are
        // matched by equal code and come from local storage only, never refreshed here.
        val countries: MutableList<Country>? = serverApi.getCountries()?.toMutableList()
        for (newCountryInfo in getCountryInfos(false).orEmpty()) {
            countries?.forEachIndexed { index, country ->
                if (country.getCode() == newCountryInfo.getCountryCode()) {
                    country.setCountryInfo(newCountryInfo)
                    countries[index] = country
                }
            }
        }
        countries?.let { newLocalDataSource.saveCountries(it) }
        return@withContext countries.orEmpty()
    }

    override fun isLoggedIn(): Boolean {
        val isCacheUser = !userPreferencesCache.getUser().isAuthEmpty()
        // Needs both a cached user with non-empty auth and a loaded response reporting success, so
        // this is false until a response is restored or saved.
        return isCacheUser && loginResponse?.getSuccess() == true
    }

    override fun setUser(account: User) {
        userPreferencesCache.saveUser(account)
    }

    override fun isCountrySelected(): Boolean {
        return loginResponse?.getFlags()?.getCountrySelected() == true
    }

    /**
     * With forceUpdate false only local storage is read and the result may be empty; with true the
     * order is server, then local storage, then the bundled asset.
     */
    override suspend fun getCountryInfos(forceUpdate: Boolean): List<CountryInfo> = withContext(Dispatchers.IO) {
        val newCountryInfos = mutableListOf<CountryInfo>()
        if (!forceUpdate) {
            newLocalDataSource.getCountriesInfo().takeIf {
                it.isNotEmpty()
            }?.let { newCountryInfos.addAll(it) }
        } else {
            // An empty server list is treated like null, so it never overwrites stored infos.
            val countryInfosFromServer = serverApi.getCountryInfoList()?.let { countryInfos ->
                if (countryInfos.isEmpty())
                    null
                else
                    countryInfos
            }

            if (countryInfosFromServer != null) {
                newLocalDataSource.saveCountriesInfo(countryInfosFromServer)
                newCountryInfos.addAll(countryInfosFromServer)
                // Stored countries get the fresh infos attached and are saved back; when no
                // countries are stored this step is skipped.
                val countries = getCountries()?.toMutableList()
                if (!countries.isNullOrEmpty()) {
                    for (info in countryInfosFromServer) {
                        countries.forEachIndexed { index, country ->
                            if (country.getCode() == info.getCountryCode()) {
                                country.setCountryInfo(info)
                                countries[index] = country
                            }
                        }
                    }
                    newLocalDataSource.saveCountries(countries)
                }
            } else {
                // Recursive call with false only reads local storage.
                val oldCountryInfos = getCountryInfos(false)
                newCountryInfos.addAll(oldCountryInfos)
                if (oldCountryInfos.isNullOrEmpty()) {
                    // Fall back to the country list bundled with the app
                    var jsonString = ""
                    // A read failure is printed and parsing continues with whatever text was
                    // collected; lines are joined without separators.
                    try {
                        BufferedReader(InputStreamReader(context.resources.assets.open("countries_reserve.json"))).use { reader ->
                            var line: String?
                            do {
                                line = reader.readLine()
                                if (line != null) {
                                    jsonString = jsonString + line
                                }
                            } while (line != null)
                        }
                    } catch (th: Throwable) {
                        th.printStackTrace()
                    }

                    // runCatching turns malformed JSON into null, which skips the asset step
                    // entirely.
                    val allCountryInfos = kotlin.runCatching {
                        gson.fromJson<List<CountryInfo>?>(
                            jsonString,
                            object : TypeToken<List<CountryInfo>>() {}.getType()
                        )?.toMutableList()
                    }.getOrNull()

                    if (allCountryInfos != null) {
                        val countryInfos = mutableListOf<CountryInfo>()
                        val allCountries = getCountries()
                        // Only asset entries whose code matches a stored country, compared in
                        // lower case with Locale.US, are kept, and each takes that country's name;
                        // e.g. asset code "DE" matches stored "de". With no stored countries an
                        // empty list is saved.
                        allCountries?.forEach { country ->
                            val countyInfo = allCountryInfos.firstOrNull {
                                it.getCountryCode()?.lowercase(Locale.US) == country.getCode()?.lowercase(Locale.US)
                            }
                            countyInfo?.let {
                                it.setCountryName(country.getName())
                                countryInfos.add(it)
                            }
                        }
                        newLocalDataSource.saveCountriesInfo(countryInfos)
                        newCountryInfos.addAll(countryInfos)
                    }
                }
            }
        }

        // The formatter keeps its previous list when nothing was found.
        if (newCountryInfos.isNotEmpty()) {
            phonesState.updateCountryInfoList(newCountryInfos)
        }
        return@withContext newCountryInfos
    }

    override suspend fun logout(forgotUser: Boolean, clearCountries: Boolean) {
        newLocalDataSource.saveHello(null)
        // Goes through saveHelloResponse, so the in-memory response, the "LOGIN" entry and
        // firstRun are reset, and freshness becomes false.
        processHelloResponse(loginResponse = null)
        if (forgotUser) {
            userPreferencesCache.saveUser(null)
        }
        if (clearCountries) {
            newLocalDataSource.saveCountries(emptyList())
        }
        saveHelloResponse(null)
    }

    // Restores the stored login response synchronously, falling back to a background restore on failure or timeout
    private fun blockingTryToRestoreLoginResponse(timeout: Long) {
        // The state is checked again after the read because another call may have saved a response
        // while getHello was running.
        if (firstRun && loginResponse == null) {
            runBlocking {
                try {
                    // runBlocking holds the calling thread; on timeout the exception lands in the
                    // catch block, which starts a non-blocking retry instead.
                    withTimeout(timeout) {
                        val helloResponse = newLocalDataSource.getHello()
                        if (firstRun && loginResponse == null) {
                            val modifiedHelloResponse = DebugFieldReflector.applyFieldValues(
                                helloResponse,
                                LoginResponse::class.java as Class<LoginResponse?>,
                                debugManager.getDebugValues(DebugKey.LoginDebugKey)
                            ) ?: helloResponse

                            processHelloResponse(modifiedHelloResponse, cached = true)
                        }
                    }
                } catch (th: Throwable) {
                    th.printStackTrace()
                    GlobalScope.launch(
                        CoroutineExceptionHandler { _, e ->
                            e.printStackTrace()
                        }
                    ) {
                        // The retry gives up if any response arrived meanwhile; unlike the
                        // blocking path it does not check firstRun.
                        if (loginResponse != null) return@launch
                        val helloResponse = newLocalDataSource.getHello()
                        if (loginResponse == null && helloResponse != null) {
                            val modifiedHelloResponse = DebugFieldReflector.applyFieldValues(
                                helloResponse,
                                LoginResponse::class.java as Class<LoginResponse?>,
                                debugManager.getDebugValues(DebugKey.LoginDebugKey)
                            ) ?: helloResponse

                            processHelloResponse(modifiedHelloResponse, cached = true)
                        }
                    }
                }
            }
        }
        // Set even when the restore failed, so later getHelloResponse calls never block again.
        firstRun = false
    }

    override fun getPhonesState(): PhoneFormatter = phonesState

    /**
     * Reads storage on every call, seeds the in-memory response only if it is empty, and returns
     * the stored value with debug overrides rather than the in-memory one.
     */
    override suspend fun getLoginResponse(): LoginResponse? {
        val helloResponse = newLocalDataSource.getHello()
        if (loginResponse == null && helloResponse != null) {
            val modifiedHelloResponse = DebugFieldReflector.applyFieldValues(
                helloResponse,
                LoginResponse::class.java as Class<LoginResponse?>,
                debugManager.getDebugValues(DebugKey.LoginDebugKey)
            ) ?: helloResponse

            processHelloResponse(modifiedHelloResponse, cached = true)
        }

        // When applyFieldValues yields null the unmodified stored response is returned.
        return DebugFieldReflector.applyFieldValues(
            helloResponse,
            LoginResponse::class.java as Class<LoginResponse?>,
            debugManager.getDebugValues(DebugKey.LoginDebugKey)
        ) ?: helloResponse
    }

    override suspend fun getCountries(): List<Country> {
        return newLocalDataSource.getCountries()
    }

    override fun isCached(): Boolean {
        return this.loginResponse?.getFlags()?.getCached() == true
    }

    /**
     * Restored responses pass cached = true, so only newly received non-null responses count as
     * fresh.
     */
    override suspend fun processHelloResponse(loginResponse: LoginResponse?, cached: Boolean) {
        saveHelloResponse(loginResponse)
        loginResponseFresh = (loginResponse != null && !cached)
    }

    override suspend fun clearCache() {
        newLocalDataSource.clear()
    }

    /**
     * Empties both country lists in the memory cache and in storage; the login response and user
     * are left as they are.
     */
    override suspend fun clearUserData() {
        memoryCache.remove("Countries")
        memoryCache.remove("CountriesInfo")
        newLocalDataSource.saveCountries(emptyList())
        newLocalDataSource.saveCountriesInfo(emptyList())
    }

    override fun getHelloResponse(): LoginResponse? {
        with(PriravikApplication) {
            // The restore runs only when this is not the first launch, the current activity name
            // is known, and it differs from the package's launcher activity class.
            if (!isFirstLaunch && currentActivityNameValue.isNotEmpty() &&
                currentActivityNameValue != context.packageManager.getLaunchIntentForPackage(context.packageName)?.component?.className) {
                blockingTryToRestoreLoginResponse(1000L)
            }
        }
        // Debug overrides are applied to a returned value; a null result falls back to the plain
        // in-memory response.
        return DebugFieldReflector.applyFieldValues(
            loginResponse,
            LoginResponse::class.java as Class<LoginResponse?>,
            debugManager.getDebugValues(DebugKey.LoginDebugKey)
        ) ?: loginResponse
    }

    override suspend fun saveHelloResponse(value: LoginResponse?) {
        // Clearing firstRun here keeps a later blocking restore from replacing an explicitly saved
        // value, including null after logout.
        firstRun = false
        loginResponse = value
        memoryCache.put("LOGIN", value)

        // Currency is written only when present, so a previously stored currency stays when the
        // new response lacks one.
        value?.getCurrency()?.let { memoryCache.put("CURRENCY", it) }

        newLocalDataSource.saveHello(value)

        // Seeds the formatter from stored infos only if it has none yet; a later getCountryInfos
        // call replaces them.
        if (phonesState.countryInfoList.isEmpty()) {
            phonesState.updateCountryInfoList(getCachedCountriesInfo())
        }
    }
}
