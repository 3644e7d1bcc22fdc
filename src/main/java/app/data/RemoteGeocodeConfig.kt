/*
 * Reads geocode settings from the remote config's cached string "pririViaGeocodeParams" and parses
 * it as JSON with Gson. Parsing happens once, on first access, and the result is kept for the
 * object's life. Each flag is on only when its field equals the string "1". A missing or
 * unparsable config turns every flag off and makes the key null.
 */
package app.data

import app.pririvia.PririViaGeocodeParams
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.priravik.tools.remoteconfig.RemoteConfigManager

class RemoteGeocodeConfig(private val remoteConfigManager: RemoteConfigManager) : GeocodeConfig {
    /**
     * Because this is lazy, remote config changes after the first read are not seen.
     */
    private val config by lazy { loadConfig() }

    override val key: String?
        get() = getCachedConfig()?.privateKey

    /**
     * Any Gson failure yields null rather than an exception.
     */
    private fun loadConfig(): PririViaGeocodeParams? = kotlin.runCatching {
        Gson().fromJson<PririViaGeocodeParams>(
            remoteConfigManager.getCachedString("pririViaGeocodeParams"),
            ConfigTypeToken().type
        )
    }.getOrNull()

    private fun getCachedConfig() = config

    override val isPririViaEnabled: Boolean
        get() = getCachedConfig()?.geocode == "1"

    /**
     * A blank key counts as absent, even though key itself would return it.
     */
    override fun hasGeocodeKey() = getCachedConfig()?.privateKey?.isNotBlank() == true

    override val isAutocompleteEnabled: Boolean
        get() = getCachedConfig()?.reverseGeocode == "1"

    override val isRoutingEnabled: Boolean
        get() = getCachedConfig()?.myLocation == "1"

    /**
     * The subclass keeps the generic type at runtime so Gson can read it.
     */
    private class ConfigTypeToken : TypeToken<PririViaGeocodeParams>()
}
