/*
 * Forwards events to PriravikAnalytics after updating its session parameters. The constructor
 * pushes the full set of udid, base id, login id, locale and location. "USER_INFO" and
 * "initAnalytics" events push the full set again, and every event re-adds the location when one is
 * known. "initAnalytics" only triggers the refresh and is never logged, and parameters with null
 * values are dropped before logging.
 */
package analytics2

import android.content.Context
import app.analytics.PriravikAnalytics
import app.ui2.AppUtils
import app.ui2.LanguageHandler
import cache.UserPreferencesCache
import com.priravik.analytics.data.models.SessionParam
import debug.DebugManager
import location.LocationCenter

/**
 * Session analytics sink that sends session parameters.
 * This sink tracks user context and location, and refreshes the location before every event.
 */
class SessionAnalytics(
    private val context: Context,
    private val debugManager: DebugManager,
    private val locationCenter: LocationCenter,
    private val userPreferencesCache: UserPreferencesCache,
    private val analytics: PriravikAnalytics
) : AnalyticsSink {

    /**
     * Only the name decides; params are ignored.
     */
    private fun isNotInitEvent(name: String, params: Map<String, String?>?): Boolean {
        return name != "initAnalytics"
    }

    private fun sendSessionParams() {
        val user = userPreferencesCache.getUser()
        // A null debug-info result is sent as "".
        val udid = AppUtils.getDebugInfo(context, debugManager) ?: ""

        analytics.addSessionParam(SessionParam.Udid(udid))

        // A missing location or an id of -1 becomes 0; an id of 12 is sent as 12.
        val idBase = user.location?.getId().takeIf { it != -1 } ?: 0
        analytics.addSessionParam(SessionParam.IdBase(idBase))

        // idPhone is converted with toInt, and null or -1 both become 0.
        val idLogin = user.idPhone?.toInt()?.takeIf { it != -1 } ?: 0
        analytics.addSessionParam(SessionParam.IdLogin(idLogin))

        // The override's server code comes first, then the locale's language, then "".
        val locale = LanguageHandler.getInstance().override?.serverCode
            ?: LanguageHandler.getInstance().getLocale()?.language
            ?: ""
        analytics.addSessionParam(SessionParam.Locale(locale))

        val location = locationCenter.getLastLocation()
        // Here a null location is added as it is, unlike the per-event refresh, which skips null.
        analytics.addSessionParam(SessionParam.Location(location))
    }

    /**
     * Runs during construction, so creating the sink reads the user cache and location
     * immediately.
     */
    init {
        sendSessionParams()
    }

    override fun logEvent(name: String) {
        logEventWithParams(name, emptyMap())
    }

    override fun logEventParam(name: String, paramName: String, paramValue: String?) {
        // A null value is sent as "" instead of being dropped by withoutNullValues.
        logEventWithParams(name, mapOf(paramName to (paramValue ?: "")))
    }

    override fun logEventWithParams(name: String, params: Map<String, String?>?) {
        if ("USER_INFO" == name || "initAnalytics" == name) {
            sendSessionParams()
        }

        val location = locationCenter.getLastLocation()
        if (location != null) {
            analytics.addSessionParam(
                SessionParam.Location(location)
            )
        }

        if (isNotInitEvent(name, params)) {
            analytics.logEvent(name, params?.withoutNullValues() ?: emptyMap())
        }
    }
}
