package com.priravik.priravik.feature.main

import android.net.Uri
import android.os.Bundle
import com.priravik.priravik.feature.core.ServiceHost
import com.priravik.priravik.struct.City

/**
 * Screen contract that the action classes invoke through receiver-style operator functions.
 */
interface MainView2: ServiceHost {

    /**
     * onOpened is optional and defaults to null.
     */
    fun openOrderTab(onOpened: (() -> Unit)? = null)
    fun showCity(animateCityChange: Boolean, city: City)
    /**
     * bold and badgeCount are passed separately, so callers decide boldness.
     */
    fun setMenuState(bold: Boolean, badgeCount: Int)
    fun showLoading()
    fun showUpdateReady()
    fun showUpdateDownloaded()
    fun closeScreen()
    fun showErrorMessage()
    fun setBadgeCount(value: Int)
    fun showUpdateAvailable()
    fun openPromoTab(uri: Uri? = null)
    fun restoreState(savedInstanceState: Bundle?)
    fun showUpdateError(t: Throwable?)
    fun dismissDialog2()
    /**
     * Defaults to no animation, which HideCitiesAction relies on.
     */
    fun openCitiesActivity(animate: Boolean = false)
}
