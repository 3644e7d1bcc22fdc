package app.analytics3

import com.priravik.priravik.struct.CountryInfo

/**
 * Tracks country picker use (the login country picker); reset is part of the contract for
 * implementers and clears per-screen state.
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
