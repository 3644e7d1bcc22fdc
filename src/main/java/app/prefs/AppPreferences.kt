/*
 * Keeps the app's settings in one private SharedPreferences file and exposes each as a property
 * backed by a delegate. Each delegate is built from the value read at construction time, this
 * instance and the property's key. Every initial read goes through readPreference, which chooses
 * the typed getter from the reified type and falls back to the default when the stored type
 * differs. Integer counters under arbitrary keys are read with getPreference and bumped with
 * incrementPreference.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences
import app.buildconfig.AppBuildConfig

class AppPreferences(context: Context, appBuildConfiguration: AppBuildConfig) {

    /**
     * Must stay above the delegated properties: Kotlin runs initializers in declaration order, so
     * their readPreference calls would otherwise see an uninitialized prefs.
     */
    val prefs: SharedPreferences = context.getSharedPreferences("priravik", Context.MODE_PRIVATE)

    /**
     * The stored set is read once, here in the constructor; MutableSet and Set share one KClass,
     * so the Set branch of readPreference handles it.
     */
    var hosts: MutableSet<String> by HostsPrefDelegate(prefs.readPreference(KEY_HOSTS, mutableSetOf<String>()), this, KEY_HOSTS)

    var lastCheckedHost: String by LastCheckedHostPrefDelegate(prefs.readPreference(KEY_LAST_CHECKED_HOST, ""), this, KEY_LAST_CHECKED_HOST)

    var customSplash: String by CustomSplashPrefDelegate(prefs.readPreference(KEY_CUSTOM_SPLASH,
        ""), this, KEY_CUSTOM_SPLASH)

    var languageCode: String by LanguageCodePrefDelegate(prefs.readPreference(KEY_LOCALE, ""), this, KEY_LOCALE)

    var countryCode: String by CountryCodePrefDelegate(prefs.readPreference(KEY_LOCALE_COUNTRY, ""), this, KEY_LOCALE_COUNTRY)

    var pushToken: String by PushTokenPrefDelegate(prefs.readPreference(KEY_PUSH_TOKEN, ""), this, KEY_PUSH_TOKEN)

    /**
     * -1 is returned when no status has been stored yet, distinguishing "never recorded" from any
     * stored status value.
     */
    var micPermissionStatus: Int by MicPermissionStatusPrefDelegate(prefs.readPreference(KEY_MIC_PERMISSION_STATUS, -1), this, KEY_MIC_PERMISSION_STATUS)

    var locationPermissionStatus: Int by LocationPermissionStatusPrefDelegate(prefs.readPreference(KEY_LOCATION_PERMISSION_STATUS, -1), this, KEY_LOCATION_PERMISSION_STATUS)

    var installReferrerSent: Boolean by BooleanPrefDelegate(prefs.readPreference(KEY_INSTALL_REFERRER, false), this, KEY_INSTALL_REFERRER)

    var appWasFirstOpened: Boolean by PrefBooleanObserver(prefs.readPreference(KEY_APP_WAS_FIRST_OPENED, true), this, KEY_APP_WAS_FIRST_OPENED)

    /**
     * With no stored key the default is the running build's version code, so a fresh install reads
     * back the current version.
     */
    var appVersionCode: Int by PrefIntegerObserver(prefs.readPreference(KEY_APP_VERSION_CODE, appBuildConfiguration.versionCode), this, KEY_APP_VERSION_CODE)

    /**
     * The default is taken from the clock at construction, so with no stored key this equals the
     * time this instance was created.
     */
    var appPreviousLaunchTime: Long by PrefLongObserver(prefs.readPreference(KEY_APP_PREVIOUS_LAUNCH_TIME, System.currentTimeMillis()), this, KEY_APP_PREVIOUS_LAUNCH_TIME)

    var contactAttemptsForTrips: MutableSet<String> by PrefSetObserver(prefs.readPreference(KEY_CONTACT_ATTEMPTS_FOR_TRIPS, mutableSetOf<String>()), this, KEY_CONTACT_ATTEMPTS_FOR_TRIPS)

    var installAppDeepLink: String by PrefStringObserver(prefs.readPreference(KEY_INSTALL_APP_DEEP_LINK, ""), this, KEY_INSTALL_APP_DEEP_LINK)

    var holdingMoneyCountClosed: Int by HoldingMoneyCountClosedPrefDelegate(prefs.readPreference(KEY_HOLDING_MONEY_COUNT_CLOSED, 0), this, KEY_HOLDING_MONEY_COUNT_CLOSED)

    /**
     * Returns 0 for an absent key; a non-Int value under the key is removed and also yields 0.
     */
    fun getPreference(permission: String): Int = prefs.readPreference(permission, 0)

    /**
     * Read-then-write, so two concurrent calls can both write the same value: stored 2 becomes 3,
     * and an absent key becomes 1.
     */
    fun incrementPreference(permission: String) {
        val nextValue = getPreference(permission).inc()
        // apply updates the in-memory map at once and writes to disk asynchronously, so an
        // immediate getPreference sees the new value.
        prefs.edit().putInt(permission, nextValue).apply()
    }

    // Reads a value of the requested type; a value stored under another type is removed and the default is returned
    private inline fun <reified T : Any> SharedPreferences.readPreference(key: String, defaultValue: T): T {
        return try {
            // Only ClassCastException is caught, so an unsupported type throws
            // UnsupportedOperationException out to the caller, which for the properties above
            // means the constructor.
            when (T::class) {
                String::class -> getString(key, defaultValue as? String) as T
                Int::class -> getInt(key, (defaultValue as? Int) ?: -1) as T
                Boolean::class -> getBoolean(key, (defaultValue as? Boolean) ?: false) as T
                Float::class -> getFloat(key, (defaultValue as? Float) ?: -1.0f) as T
                Long::class -> getLong(key, (defaultValue as? Long) ?: -1L) as T
                Set::class -> {
                    @Suppress("UNCHECKED_CAST")
                    val defaultSet = defaultValue as? MutableSet<String>
                    getStringSet(key, defaultSet ?: LinkedHashSet()) as T
                }
                else -> throw UnsupportedOperationException("Not yet implemented")
            }
        } catch (e: ClassCastException) {
            // commit removes the mistyped value synchronously before the default is returned, and
            // runCatching keeps a failing removal from replacing the default with an exception.
            runCatching {
                val editor = edit()
                editor.remove(key)
                editor.commit()
            }
            defaultValue
        }
    }

    /**
     * These strings are the on-disk keys, so renaming one orphans its stored value.
     */
    private companion object {
        const val KEY_HOSTS = "hosts"
        const val KEY_LAST_CHECKED_HOST = "last_checked_host"
        const val KEY_CUSTOM_SPLASH = "custom_splash"
        const val KEY_LOCALE = "override_locale"
        const val KEY_LOCALE_COUNTRY = "override_locale_country"
        const val KEY_PUSH_TOKEN = "push_token"
        const val KEY_MIC_PERMISSION_STATUS = "mic_permission_status"
        const val KEY_LOCATION_PERMISSION_STATUS = "locationPermissionStatus"
        const val KEY_INSTALL_REFERRER = "install_referrer"
        const val KEY_APP_WAS_FIRST_OPENED = "first_open"
        const val KEY_APP_VERSION_CODE = "version_code"
        const val KEY_APP_PREVIOUS_LAUNCH_TIME = "previous_launch_time"
        const val KEY_CONTACT_ATTEMPTS_FOR_TRIPS = "contact_attempts_for_trips"
        const val KEY_INSTALL_APP_DEEP_LINK = "install_app_deeplink"
        const val KEY_HOLDING_MONEY_COUNT_CLOSED = "holding_information_count_close"
    }
}
