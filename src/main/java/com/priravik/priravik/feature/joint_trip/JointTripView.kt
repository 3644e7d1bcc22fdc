/*
 * Declares the state and actions behind one joint trip screen. This covers the trip id and info,
 * and texts for the status, title, description, footer and button. It also covers the driver and
 * phone, route points and locations, flags such as owner, cancelable, paid, editable and started,
 * the passenger counts and the QR code. bindView attaches a JointTripFormView and an optional
 * starting intent. refresh, handleIntent, clearState and destroy drive its lifecycle, and dialogs,
 * sharing, map opening and contact saving are actions on it.
 */
package com.priravik.priravik.feature.joint_trip

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.location.Location
import com.priravik.priravik.struct.JointTripInfo
import com.priravik.priravik.struct.JointTripPoint
import com.priravik.priravik.struct.KeyValue

interface JointTripView {
    /**
     * Returns null when there is no id, so callers must handle that case.
     */
    fun getTripId(): Long?

    fun startTripUpdates(force: Boolean = false)
    fun finishScreen()
    fun destroy()

    fun isLoading(): Boolean
    fun getTripInfo(): JointTripInfo?

    fun getStatusText(): String?
    fun getDescription(): CharSequence?
    fun getFooter(): CharSequence?
    fun getButtonText(): CharSequence?
    fun getTitle(): CharSequence?

    fun getDriverName(): String?
    fun getPhone(): String?
    fun getCallPhone(): String?

    fun getTripPoints(): List<JointTripPoint>
    /**
     * Points without coordinates are left out.
     */
    fun getRouteLocations(): List<Location>
    fun openMap(context: Context?)
    fun getLocations(): List<Location>

    fun isOwner(): Boolean
    fun isCancelable(): Boolean
    fun isPaid(): Boolean
    fun isEditable(): Boolean
    fun isTripStarted(): Boolean
    fun isRequestPending(): Boolean
    fun hasDriver(): Boolean

    fun getCount(): Int
    fun getCountMy(): Int
    fun getMaxPassengers(): Int
    fun hasPhotoPlaceholder(): Boolean

    fun setPassengerCount(count: Int)
    fun getSubtitle(): CharSequence?

    fun bindView(view: JointTripFormView, presetIntent: Intent?)
    /**
     * Takes a nullable intent, so callers may pass none.
     */
    fun handleIntent(intent: Intent?)
    fun clearState()

    fun refresh()

    fun showDialog(title: String?, text: String?, confirmText: String?)
    fun shareKeyValue(context: Context?, ticketType: KeyValue)

    fun getQrCode(): Bitmap?

    fun saveContact(contactName: String, contactPhone: String)

    fun showContent()
    fun getUnreadCount(): Int
    fun isExtraInfoVisible(): Boolean
}
