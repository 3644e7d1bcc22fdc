/*
 * Models each debug-menu change as a fixed set of key/value writes. Every subclass hands its
 * PreferenceEntry objects to the vararg constructor, and DebugManager.update stores them one by
 * one in that order. Paired subclasses write an on/off switch next to its value, so both change in
 * one step, while single ones write one key. Nullable parameters pass null straight through as the
 * stored value.
 */
package debug

import android.location.Location
import com.priravik.feature.debugmanager.api.DebugField

/** A change made in the debug menu; [entries] are the settings it writes together. */
sealed class DebugAction(vararg val entries: PreferenceEntry) {
    /**
     * The switch comes first and the value second, and update writes them in that order. For
     * example, SetVersionName(false, null) stores false under version_name_enabled and then null
     * under version_name.
     */
    class SetVersionName(enabled: Boolean, versionName: String?) :
        DebugAction(PreferenceEntry(DebugKey.VersionNameEnabled, enabled), PreferenceEntry(DebugKey.VersionName, versionName))
    class SetVersionCode(enabled: Boolean, versionCode: String?) :
        DebugAction(PreferenceEntry(DebugKey.VersionCodeEnabled, enabled), PreferenceEntry(DebugKey.VersionCode, versionCode))
    class SetMcc(enabled: Boolean, mcc: String?) :
        DebugAction(PreferenceEntry(DebugKey.MccEnabled, enabled), PreferenceEntry(DebugKey.Mcc, mcc))
    class SetUdid(enabled: Boolean, udid: String?) :
        DebugAction(PreferenceEntry(DebugKey.UdidEnabled, enabled), PreferenceEntry(DebugKey.Udid, udid))
    class SetPhone(enabled: Boolean, phone: String?) :
        DebugAction(PreferenceEntry(DebugKey.PhoneEnabled, enabled), PreferenceEntry(DebugKey.Phone, phone))
    class SetAuthKey(enabled: Boolean, authKey: String?) :
        DebugAction(PreferenceEntry(DebugKey.AuthKeyEnabled, enabled), PreferenceEntry(DebugKey.AuthKey, authKey))
    /**
     * Unlike the other pairs, the value comes first and the switch second, both in the parameters
     * and in write order. HostOverride and HostOverrideEnabled name these same two keys.
     */
    class SetServerUrl(serverUrl: String?, changeServer: Boolean) :
        DebugAction(PreferenceEntry(DebugKey.ServerUrl, serverUrl), PreferenceEntry(DebugKey.ChangeServer, changeServer))
    /**
     * The delay is a non-null Long, so this action always stores a number under request_delay.
     */
    class SetRequestDelay(delay: Long) : DebugAction(PreferenceEntry(DebugKey.RequestDelay, delay))
    class SetSocketEnabled(enabled: Boolean) : DebugAction(PreferenceEntry(DebugKey.SocketEnabled, enabled))
    class SetHttpCacheEnabled(enabled: Boolean) : DebugAction(PreferenceEntry(DebugKey.HttpCacheEnabled, enabled))
    class SetPingForDevHostsEnabled(enabled: Boolean) : DebugAction(PreferenceEntry(DebugKey.PingForDevHostsEnabled, enabled))
    class SetCacheDisabled(disabled: Boolean) : DebugAction(PreferenceEntry(DebugKey.CacheDisabled, disabled))
    /**
     * A null duration stores null under snack_duration instead of a number.
     */
    class SetSnackDuration(duration: Long?) : DebugAction(PreferenceEntry(DebugKey.SnackDuration, duration))
    class SetRefreshPeriodSeconds(seconds: Long?) : DebugAction(PreferenceEntry(DebugKey.RefreshPeriodSeconds, seconds))
    class SetDisableSplashScreenPermission(disabled: Boolean) :
        DebugAction(PreferenceEntry(DebugKey.DisableSplashScreenPermission, disabled))
    /**
     * Each field list is stored whole under its own FieldsKey, and a null list stores null.
     */
    class SetLoginFields(fields: List<DebugField>?) : DebugAction(PreferenceEntry(DebugKey.LoginFields, fields))
    class SetSettingsFields(fields: List<DebugField>?) : DebugAction(PreferenceEntry(DebugKey.SettingsFields, fields))
    class SetOtherFields(fields: List<DebugField>?) : DebugAction(PreferenceEntry(DebugKey.OtherFields, fields))
    class SetRemoteConfigFields(fields: List<DebugField>?) : DebugAction(PreferenceEntry(DebugKey.RemoteConfigFields, fields))
    /**
     * The switch and the Location go under separate keys. SetSpoofedLocation(false, null) writes
     * false and then null.
     */
    class SetSpoofedLocation(enabled: Boolean, location: Location?) :
        DebugAction(PreferenceEntry(DebugKey.LocationSpoofingEnabled, enabled), PreferenceEntry(DebugKey.SpoofedLocation, location))
    class SetLocationDelay(delay: Long) : DebugAction(PreferenceEntry(DebugKey.LocationDelay, delay))
    /**
     * One argument writes two opposite flags. SetLocationCachingEnabled(true) stores true under
     * location_caching_enabled and false under location_caching_disabled, so readers of either key
     * see the same state.
     */
    class SetLocationCachingEnabled(enabled: Boolean) :
        DebugAction(PreferenceEntry(DebugKey.LocationCachingEnabled, enabled), PreferenceEntry(DebugKey.LocationCachingDisabled, !enabled))
    /**
     * Boolean? lets the caller store null as well as true or false.
     */
    class SetNetworkLoggingEnabled(enabled: Boolean?) : DebugAction(PreferenceEntry(DebugKey.NetworkLoggingEnabled, enabled))
    class SetAnalyticsLoggingEnabled(enabled: Boolean?) : DebugAction(PreferenceEntry(DebugKey.AnalyticsLoggingEnabled, enabled))
    class SetVoipDisabled(disabled: Boolean?) : DebugAction(PreferenceEntry(DebugKey.VoipDisabled, disabled))
    class SetTileUrl(url: String?) : DebugAction(PreferenceEntry(DebugKey.TileUrl, url))
    /**
     * All three zoom values go in one action, written in the order min, max, then max rendering
     * zoom. Each may be null on its own.
     */
    class SetZoomLevels(minZoom: Int?, maxZoom: Int?, maxRenderingZoom: Int?) : DebugAction(
        PreferenceEntry(DebugKey.MinZoom, minZoom), PreferenceEntry(DebugKey.MaxZoom, maxZoom),
        PreferenceEntry(DebugKey.MaxRenderingZoom, maxRenderingZoom)
    )
    class SetTileSize(size: Int?) : DebugAction(PreferenceEntry(DebugKey.TileSize, size))
    class SetStyleUrl(url: String?) : DebugAction(PreferenceEntry(DebugKey.StyleUrl, url))
}
