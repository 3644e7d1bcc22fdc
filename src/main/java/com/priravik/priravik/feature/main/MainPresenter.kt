/*
 * Declares what the main screen asks of its presenter: connectivity and trip checks, order
 * creation, intent and deep-link handling, city changes, menu and tab state, and in-app update
 * checking and downloading. isTripAvailable and createOrder suspend, so they must be called from a
 * coroutine.
 */
package com.priravik.priravik.feature.main

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.priravik.priravik.struct.DeliveryInfo
import com.priravik.priravik.struct.Option
import com.priravik.priravik.struct.RoutePointResponse
import java.util.ArrayList

interface MainPresenter {
    fun isOnline(): Boolean
    fun showNoConnection()
    fun isTripActive(): Boolean
    suspend fun isTripAvailable(includePreliminary: Boolean): Boolean
    suspend fun createOrder(
        tripId: Long,
        repeat: Boolean,
        options: ArrayList<Option>?,
        comment: String?,
        otherPhone: String?,
        deliveryInfo: DeliveryInfo?
    )

    fun handleIntent(intent: Intent?)
    fun showOrders()
    fun startLocationTracking(activity: Activity)
    fun updateMenuState()
    fun clearSelection()
    /**
     * changed defaults to false, so a bare updateCity() call passes false.
     */
    fun updateCity(changed: Boolean = false)
    fun handleDeepLink(data: Uri?, intent: Intent?)
    fun changeCityFromDialog()
    fun handleAction(action: String, uri: Uri): Boolean
    fun canShowOffers(): Boolean
    fun refreshOrders()
    fun selectTrip(id: Long)
    fun showRoutePoint(routePoint: RoutePointResponse?)
    fun isDrawerOpen(): Boolean
    fun openMenu()
    /**
     * onlyPreliminary defaults to false when callers omit it.
     */
    fun startInAppUpdateChecking(activity: Activity, onlyPreliminary: Boolean = false)
    fun checkInAppUpdate()
    fun changeCityFromPoint()
    fun startInAppUpdateDownloading(activity: Activity)

    /**
     * Attaches the screen; the presenter then reports to it until it is destroyed.
     */
    fun loadData(view: MainView)
}
