package com.priravik.priravik.feature.joint_trip

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.location.Location
import com.priravik.priravik.struct.JointTripInfo
import com.priravik.priravik.struct.JointTripPoint
import com.priravik.priravik.struct.KeyValue

/**
 * Presenter for a shared-trip screen, exposing trip state and actions to the form view.
 */
interface JointTripView {
    val tripId: Long?

    fun startTripUpdates(force: Boolean = false)
    fun finishScreen()
    fun destroy()

    val isLoading: Boolean
    val tripInfo: JointTripInfo?

    fun getStatusText(): String?
    fun getDescription(): CharSequence?
    fun getFooter(): CharSequence?
    fun getButtonText(): CharSequence?
    fun getTitle(): CharSequence?

    val driverName: String?
    val phone: String?
    val callPhone: String?

    fun getTripPoints(): List<JointTripPoint>
    /**
     * Locations may contain nulls for points without coordinates.
     */
    fun getRouteLocations(): List<Location?>
    fun openMap(context: Context?)
    fun getLocations(): List<Location?>

    val isOwner: Boolean
    fun isCancelable(): Boolean
    fun isPaid(): Boolean
    fun isEditable(): Boolean
    fun isTripStarted(): Boolean
    fun isRequestPending(): Boolean
    fun hasDriver(): Boolean

    val count: Int
    val countMy: Int
    val maxPassengers: Int

    fun setPassengerCount(count: Int)
    fun getSubtitle(): CharSequence?

    fun bindView(view: JointTripFormView, presetIntent: Intent?)
    fun handleIntent(intent: Intent?)
    fun clearState()

    fun refresh()

    fun showDialog(title: String?, text: String?, confirmText: String?)
    fun shareKeyValue(context: Context?, ticketType: KeyValue)

    fun getQrCode(): Bitmap?

    fun saveContact(contactName: String, contactPhone: String)

    fun showContent()
}
