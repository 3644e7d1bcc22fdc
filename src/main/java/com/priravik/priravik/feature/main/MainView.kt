package com.priravik.priravik.feature.main

import android.net.Uri
import android.os.Bundle
import com.priravik.priravik.feature.core.ServiceHost
import com.priravik.priravik.struct.City

/**
 * Screen contract that the action classes invoke through receiver-style operator functions.
 * MainActivityV2 implements the abstract members; the defaults give the presenter's names for the
 * same requests.
 */
interface MainView: ServiceHost {

    fun openOrderPanel(callback: (() -> Unit)?)
    fun openMenuTab()
    fun openTripsTab()
    fun openFavoritesTab()
    fun showCity(animateCityChange: Boolean, city: City)
    /** A login (or the one after a city change) has succeeded: what depends on the user is redrawn. */
    fun onLoggedIn()
    fun showTripsBadge(count: Int)
    fun showMenuBadge(show: Boolean, mapsCount: Int)
    fun openNotifications()
    fun openPremiumProgram(uri: Uri?)
    fun openCities(changeCity: Boolean)
    fun openTripScreen(additionalIntentExtras: Bundle?)
    fun finishAll()
    fun showReLogin()
    fun onUpdateDownloaded()
    fun setBottomNavigationVisible(visible: Boolean, animate: Boolean)

    /**
     * onOpened is optional and defaults to null.
     */
    fun openOrderTab(onOpened: (() -> Unit)? = null) = openOrderPanel(onOpened)
    /**
     * bold and badgeCount are passed separately, so callers decide boldness.
     */
    fun setMenuState(bold: Boolean, badgeCount: Int) = showMenuBadge(bold, badgeCount)
    fun showUpdateDownloaded() = onUpdateDownloaded()
    fun closeScreen() = finishAll()
    fun setBadgeCount(value: Int) = showTripsBadge(value)
    /**
     * The update prompt lives in the bottom panel, so the navigation is shown with it.
     */
    fun showUpdateAvailable() = setBottomNavigationVisible(true, true)
    fun openPromoTab(uri: Uri? = null) = openPremiumProgram(uri)
    /**
     * Reopens the ride that the saved screen arguments name.
     */
    fun restoreState(savedInstanceState: Bundle?) = openTripScreen(savedInstanceState)
    /**
     * A failed update brings the navigation back, since it was hidden while updating.
     */
    fun showUpdateError(t: Throwable?) = setBottomNavigationVisible(true, false)
    /**
     * Defaults to no animation, which HideCitiesAction relies on.
     */
    fun openCitiesActivity(animate: Boolean = false) = openCities(animate)
}
