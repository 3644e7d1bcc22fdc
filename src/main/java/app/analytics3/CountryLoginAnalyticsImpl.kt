/*
 * Tracks the login country picker and login screen through an AnalyticsSink, and passes opening
 * and dismissal to ProfileAnalytics as profile screen events with source "auth". It remembers the
 * last selected country and whether the login screen open event is still due. reset returns both
 * to their starting values.
 */
package app.analytics3

import analytics2.AnalyticsSink
import com.priravik.priravik.struct.CountryInfo

class CountryLoginAnalyticsImpl(
    private val analytics: AnalyticsSink,
    private val profileAnalytics: ProfileAnalytics
) : CountryAnalytics {

    private var country: CountryInfo? = null
    /**
     * Stays true until the first trackFocused after construction or after reset.
     */
    private var loginScreenPending: Boolean = true

    override fun trackOpen() {
        profileAnalytics.onProfileOpened("auth")
    }

    override fun trackSelected(info: CountryInfo?) {
        this.country = info
        analytics.logEventParam("bCountryLogin", "country", info?.getCountryCode())
    }

    override fun trackChanged(info: CountryInfo?) {
        if (info != null) {
            analytics.logEventParam("cCountryLogin", "country", country?.getCountryCode())
        }
    }

    override fun trackSearch() {
        analytics.logEvent("tCountryLogin")
    }

    override fun trackDismiss() {
        profileAnalytics.onProfileClosed()
    }

    override fun trackFocused(info: CountryInfo?) {
        // pLoginScreenOpen is logged once per reset cycle; later focus calls are ignored until
        // reset is called.
        if (loginScreenPending) {
            analytics.logEventParam("pLoginScreenOpen", "country", info?.getCountryCode())
            loginScreenPending = false
        }
    }

    override fun reset() {
        loginScreenPending = true
        country = null
    }

}
