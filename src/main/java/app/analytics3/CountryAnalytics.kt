package app.analytics3

import com.priravik.priravik.struct.CountryInfo

/**
 * Tracks country picker use; reset is part of the contract for implementers.
 */
interface CountryAnalytics {

    fun trackOpen()

    fun trackSelected(country: CountryInfo?)

    fun trackChanged(country: CountryInfo?)

    fun trackSearch()

    fun trackDismiss()

    fun trackFocused(country: CountryInfo?)

    fun reset()

}
