package app.analytics3

import com.priravik.priravik.struct.CountryInfo

/**
 * Tracking for the login country picker; reset clears per-screen state.
 */
interface CountryAnalytics {

    fun trackOpen()

    fun trackSelected(info: CountryInfo?)

    fun trackChanged(info: CountryInfo?)

    fun trackSearch()

    fun trackDismiss()

    fun trackFocused(info: CountryInfo?)

    fun reset()

}
