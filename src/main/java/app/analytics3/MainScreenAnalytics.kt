/*
 * Turns main-screen callbacks into AnalyticsSink events. Most overrides log one fixed name. The
 * city, driver-link, login and tab handlers attach parameters through QueryParams over a
 * LinkedHashMap, so the parameters keep their insertion order. City-dialog answers go through
 * handleCityChoice to sendCityEvent. Tab handling keeps state between calls: markTabSkip sets a
 * flag that the next tabSelected consumes, and lastTabId filters repeats.
 */
package app.analytics3

import analytics2.AnalyticsSink
import analytics2.QueryParams
import analytics2.RideInfoHelper
import android.content.Context
import com.priravik.base.R
import com.priravik.priravik.struct.City
import com.priravik.priravik.struct.LinkItem
import com.priravik.priravik.struct.Template
import com.priravik.priravik.struct.User
import app.common.StatusListMapper.toStatusList
import app.model.Trip
import app.ui2.AppUtils
import debug.DebugManager
import storage.KeyValueStore

class MainScreenAnalytics(
    private val analytics: AnalyticsSink,
    private val debugManager: DebugManager,
    private val memoryCache: KeyValueStore
) : MainScreenListener {

    /**
     * Button codes for handleCityChoice; any code other than the first two maps to bCityOther.
     */
    private val cityOkButton = 0
    private val cityNoButton = 1
    private val cityOtherButton = 2
    /**
     * Set by markTabSkip and cleared only when tabSelected reaches a different tab. It therefore
     * suppresses the b-event of exactly one tab change.
     */
    private var skipTabEvent = false
    private var lastTabId: Int? = null

    /**
     * onCityNotSure passes cityNoButton here, so it logs bCityNo just as onCityNo does.
     */
    private fun handleCityChoice(user: User?, suggestedCity: Int?, buttonId: Int, listenerId: Int) {
        // Only choices from the city dialog with listener id -10 are reported
        if (listenerId == -10) {
            sendCityEvent(user, suggestedCity, when (buttonId) {
                cityOkButton -> "bCityOk"
                cityNoButton -> "bCityNo"
                else -> "bCityOther"
            })
        }
    }

    private fun sendCityEvent(user: User?, suggestedCity: Int?, event: String) {
        // A missing user or location gives the text "null", because toString on a nullable
        // receiver never returns null. A missing suggested city falls back to an empty string
        // instead.
        val userId = user?.location?.id.toString()
        val suggested = suggestedCity?.toString() ?: ""
        analytics.logEventWithParams(
            event,
            QueryParams.withParams(
                LinkedHashMap(),
                Pair("id_city", userId),
                Pair("id_bcity", suggested)
            )
        )
    }

    override fun openDriverLink(context: Context?, ad: LinkItem) {
        analytics.logEventWithParams(
            "bBeDriver",
            QueryParams.withParams(
                LinkedHashMap(),
                Pair("type", ad.type),
                Pair("af", AppUtils.getAppsFlyerUid(context))
            )
        )
    }

    override fun onCityOk(user: User?, suggestedCity: Int?, listenerId: Int) {
        handleCityChoice(user, suggestedCity, cityOkButton, listenerId)
    }

    override fun mainBack() {
        analytics.logEvent("bMainBack")
    }

    override fun closeOk() {
        analytics.logEvent("wCloseOk")
    }

    override fun close() {
        analytics.logEvent("wClose")
    }

    override fun menuItemClick(buttonId: Int) {
        // Menu ids not listed here log nothing.
        when (buttonId) {
            R.id.preferences -> analytics.logEvent("bConf")
            R.id.about -> analytics.logEvent("bInfoApp")
            R.id.feedback -> analytics.logEvent("bSupport")
            R.id.notifications -> analytics.logEvent("bNotifications")
            R.id.non_cash -> analytics.logEvent("bNonCash")
            R.id.promocode -> analytics.logEvent("bPromoCode")
            R.id.share -> analytics.logEvent("bShareApp")
            R.id.exit -> analytics.logEvent("bExit")
        }
    }

    override fun noCity() {
        analytics.logEvent("sNoCity")
    }

    override fun selectCity(user: User?, city: City, selectPoint: Boolean) {
        val wcityId = city.id.toString()
        val userId = user?.location?.id.toString()
        // id_wcity carries the given city and id_city the user's location id. method tells point
        // selection apart from start.
        val method = if (selectPoint) "select_point" else "start"
        analytics.logEventWithParams(
            "wCity",
            QueryParams.withParams(
                LinkedHashMap(),
                Pair("id_wcity", wcityId),
                Pair("id_city", userId),
                Pair("method", method)
            )
        )
    }

    override fun onCityOther(user: User?, suggestedCity: Int?, listenerId: Int) {
        handleCityChoice(user, suggestedCity, cityOtherButton, listenerId)
    }

    override fun phoneClick() {
        analytics.logEvent("bPhone")
    }

    override fun onCityNo(user: User?, suggestedCity: Int?, listenerId: Int) {
        // Same filter and event as handleCityChoice with cityNoButton, done inline.
        if (listenerId == -10) {
            sendCityEvent(user, suggestedCity, "bCityNo")
        }
    }

    override fun markTabSkip(tabId: Int) {
        skipTabEvent = true
    }

    override fun tabSelected(tabId: Int) {
        // runCatching discards any exception thrown by the cache reads or the sink. If one occurs,
        // lastTabId and skipTabEvent keep their old values, and the next call for that tab counts
        // as a change again.
        runCatching {
            // Re-selecting the current tab logs nothing and leaves the flag set. Example:
            // markTabSkip, then tabSelected(trips), logs only pOrderHistoryTabOpen and clears the
            // flag. A second tabSelected(trips) logs nothing, and tabSelected(menu) then logs both
            // menu events.
            if (lastTabId == null || tabId != lastTabId) {
                if (!skipTabEvent) {
                    if (tabId == R.id.navigation_order_service || tabId == R.id.navigation_order_new) {
                        analytics.logEvent("bOrderTabOpen")
                    } else if (tabId == R.id.navigation_trips) {
                        analytics.logEvent("bOrderHistoryTabOpen")
                    } else if (tabId == R.id.navigation_favorites) {
                        analytics.logEvent("bOrderTemplatesTabOpen")
                    } else if (tabId == R.id.navigation_menu) {
                        analytics.logEvent("bMenuTabOpen")
                    }
                }
                // p-events fire on every tab change whatever the flag says. An unlisted tab id
                // logs nothing but still updates lastTabId and clears the flag.
                if (tabId == R.id.navigation_order_service || tabId == R.id.navigation_order_new) {
                    analytics.logEvent("pOrderTabOpen")
                } else if (tabId == R.id.navigation_trips) {
                    // as? yields null when "Trips" holds no List, and that null goes to
                    // toStatusList.
                    analytics.logEventParam("pOrderHistoryTabOpen",
                        "q", RideInfoHelper.sizeBucket((memoryCache.get("Trips") as? List<Trip>).toStatusList()))
                } else if (tabId == R.id.navigation_favorites) {
                    // qt buckets favorites whose type is not 2 and qa those whose type is 2, each
                    // from its own read of "Favorites".
                    analytics.logEventWithParams("pOrderTemplatesTabOpen",
                        QueryParams.withParams(LinkedHashMap(),
                            Pair("qt", RideInfoHelper.sizeBucket(memoryCache.get("Favorites") as? List<Template>)
                            { f -> f?.type != 2 }),
                            Pair("qa", RideInfoHelper.sizeBucket(memoryCache.get("Favorites") as? List<Template>)
                            { f -> f?.type == 2 })))
                } else if (tabId == R.id.navigation_menu) {
                    analytics.logEvent("pMenuTabOpen")
                }
                skipTabEvent = false
                lastTabId = tabId
            }
        }
    }

    override fun onCityNotSure(user: User?, suggestedCity: Int?, listenerId: Int) {
        handleCityChoice(user, suggestedCity, cityNoButton, listenerId)
    }

    override fun mainScreenOpen() {
        analytics.logEvent("pMainScreenOpen")
    }

    override fun loginClick(source: String) {
        analytics.logEventWithParams(
            "bLogin",
            QueryParams.withParam(LinkedHashMap(), "source", source)
        )
    }
}
