/*
 * Defines typed keys for debug-menu settings. Each key carries its stored name, and its type
 * parameter fixes the value type that DebugManager.getPreference returns for it. The companion
 * holds one instance per setting, grouped by area. Aliases assign the existing instance instead of
 * building a new key with the same name, so a value written through one name is read back through
 * the other.
 */
package debug

import android.location.Location
import com.priravik.feature.debugmanager.api.DebugField

/**
 * A typed key of a debug-menu setting. Several callers name the same setting differently
 * (TILE_URL and TileUrl, HostOverride and ServerUrl...): such names are the same key.
 */
sealed class DebugKey<out T>(val name: String) {
    /**
     * Each subclass fixes T. Because T is declared out, a BooleanKey also fits where DebugKey<*>
     * or DebugKey<Any?> is expected, as in PreferenceEntry.
     */
    class BooleanKey(name: String) : DebugKey<Boolean>(name)
    class LongKey(name: String) : DebugKey<Long>(name)
    class IntKey(name: String) : DebugKey<Int>(name)
    class StringKey(name: String) : DebugKey<String>(name)
    class LocationKey(name: String) : DebugKey<Location>(name)
    class FieldsKey(name: String) : DebugKey<List<DebugField>>(name)

    /**
     * toString returns the stored name, so a key printed or used in a string template shows text
     * such as tile_url.
     */
    override fun toString(): String = name

    companion object {
        // Build / device overrides
        @JvmField val VersionNameEnabled = BooleanKey("version_name_enabled")
        @JvmField val VersionName = StringKey("version_name")
        @JvmField val VersionCodeEnabled = BooleanKey("version_code_enabled")
        @JvmField val VersionCode = StringKey("version_code")
        /**
         * These aliases are the same instances as the keys above. VersionNameOverride ===
         * VersionName, and both read and write version_name.
         */
        @JvmField val VersionNameOverrideEnabled = VersionNameEnabled
        @JvmField val VersionNameOverride = VersionName
        @JvmField val VersionCodeOverrideEnabled = VersionCodeEnabled
        @JvmField val VersionCodeOverride = VersionCode
        @JvmField val MccEnabled = BooleanKey("mcc_enabled")
        @JvmField val Mcc = StringKey("mcc")
        @JvmField val UdidEnabled = BooleanKey("udid_enabled")
        @JvmField val Udid = StringKey("udid")
        @JvmField val PhoneEnabled = BooleanKey("phone_enabled")
        @JvmField val Phone = StringKey("phone")
        @JvmField val AuthKeyEnabled = BooleanKey("auth_key_enabled")
        @JvmField val AuthKey = StringKey("auth_key")

        // Server / network
        @JvmField val ChangeServer = BooleanKey("change_server")
        /**
         * HostOverrideEnabled and HostOverride below are these two objects. Whatever
         * DebugAction.SetServerUrl writes is what host-override readers get.
         */
        @JvmField val ServerUrl = StringKey("server_url")
        @JvmField val HostOverrideEnabled = ChangeServer
        @JvmField val HostOverride = ServerUrl
        @JvmField val UseOnlyOverrideHost = BooleanKey("use_only_override_host")
        @JvmField val Http = BooleanKey("http")
        @JvmField val PingHttps = BooleanKey("ping_https")
        @JvmField val RequestDelay = LongKey("request_delay")
        @JvmField val SocketEnabled = BooleanKey("socket_enabled")
        /**
         * WebSocketConnection is the SocketEnabled instance, the key SetSocketEnabled writes.
         */
        @JvmField val WebSocketConnection = SocketEnabled
        @JvmField val HttpCacheEnabled = BooleanKey("http_cache_enabled")
        @JvmField val HttpCache = HttpCacheEnabled
        @JvmField val PingForDevHostsEnabled = BooleanKey("ping_for_dev_hosts_enabled")
        @JvmField val CacheDisabled = BooleanKey("cache_disabled")
        @JvmField val NetworkLoggingEnabled = BooleanKey("network_logging_enabled")
        @JvmField val NetworkLogging = NetworkLoggingEnabled
        @JvmField val AnalyticsLoggingEnabled = BooleanKey("analytics_logging_enabled")
        /**
         * EVENTS is the AnalyticsLoggingEnabled instance, the key SetAnalyticsLoggingEnabled
         * writes.
         */
        @JvmField val EVENTS = AnalyticsLoggingEnabled

        // Location
        @JvmField val LocationSpoofingEnabled = BooleanKey("location_spoofing_enabled")
        @JvmField val SpoofedLocation = LocationKey("spoofed_location")
        @JvmField val FakeLocationEnabled = LocationSpoofingEnabled
        /**
         * FakeLocationEnabled and FakeLocation are the two keys SetSpoofedLocation writes.
         */
        @JvmField val FakeLocation = SpoofedLocation
        @JvmField val LocationDelay = LongKey("location_delay")
        @JvmField val UpdateDelay = LocationDelay
        @JvmField val LocationCachingEnabled = BooleanKey("location_caching_enabled")
        /**
         * This is a separate key, not an alias. It holds the opposite of location_caching_enabled,
         * and SetLocationCachingEnabled writes both.
         */
        @JvmField val LocationCachingDisabled = BooleanKey("location_caching_disabled")

        // Map
        @JvmField val TileUrl = StringKey("tile_url")
        @JvmField val MinZoom = IntKey("min_zoom")
        @JvmField val MaxZoom = IntKey("max_zoom")
        @JvmField val MaxRenderingZoom = IntKey("max_rendering_zoom")
        @JvmField val TileSize = IntKey("tile_size")
        @JvmField val StyleUrl = StringKey("style_url")
        /**
         * The upper-case names are aliases of the map keys above. TILE_MAX_ZOOM is
         * MaxRenderingZoom, and STYLE_NAME is StyleUrl, which holds whatever string SetStyleUrl
         * stores.
         */
        @JvmField val TILE_URL = TileUrl
        @JvmField val MIN_ZOOM = MinZoom
        @JvmField val MAX_ZOOM = MaxZoom
        @JvmField val TILE_MAX_ZOOM = MaxRenderingZoom
        @JvmField val TILE_SIZE = TileSize
        @JvmField val STYLE_NAME = StyleUrl

        // Field overrides of server answers
        @JvmField val LoginFields = FieldsKey("login_fields")
        @JvmField val SettingsFields = FieldsKey("settings_fields")
        @JvmField val OtherFields = FieldsKey("other_fields")
        @JvmField val RemoteConfigFields = FieldsKey("remote_config_fields")
        @JvmField val LoginDebugKey = LoginFields
        @JvmField val SETTINGS_OVERRIDE = SettingsFields

        // Timings (seconds unless the caller says otherwise)
        @JvmField val SnackDuration = LongKey("snack_duration")
        @JvmField val RefreshPeriodSeconds = LongKey("refresh_period_seconds")
        @JvmField val REFRESH_INTERVAL = RefreshPeriodSeconds
        @JvmField val SoundTimeout = LongKey("sound_timeout")
        @JvmField val NearDriversRefreshInterval = LongKey("near_drivers_refresh_interval")
        @JvmField val TRIP_UPDATE_INTERVAL = LongKey("trip_update_interval")
        @JvmField val UpdatesDelay = LongKey("updates_delay")
        @JvmField val ChatUpdateInterval = LongKey("chat_update_interval")
        @JvmField val TicketsRefreshInterval = LongKey("tickets_refresh_interval")

        // Switches
        @JvmField val DisableSplashScreenPermission = BooleanKey("disable_splash_screen_permission")
        /**
         * SkipPermissions is the instance SetDisableSplashScreenPermission writes.
         */
        @JvmField val SkipPermissions = DisableSplashScreenPermission
        @JvmField val VoipDisabled = BooleanKey("voip_disabled")
        @JvmField val DebugMenu = BooleanKey("debug_menu")
        @JvmField val DEBUG_VISIBLE = DebugMenu
        /**
         * DEBUG_COUNT is its own Int key, not an alias of DebugMenu as DEBUG_VISIBLE is.
         */
        @JvmField val DEBUG_COUNT = IntKey("debug_count")
        @JvmField val QA_MODE = BooleanKey("qa_mode")
        @JvmField val LOCALE_CODES = BooleanKey("locale_codes")
        @JvmField val TestOrder = BooleanKey("test_order")
    }
}
