/*
 * Declares what a joint trip form screen must display: the from, to and passenger fields, loading
 * and refresh state, messages, title and subtitle, a QR code, ticket types and contact methods,
 * and the closed, cancelled and empty states. It extends ServiceHost. Passenger counts reach it
 * through setPassengersCount and requestToken.
 */
package com.priravik.priravik.feature.joint_trip

import android.graphics.Bitmap
import com.priravik.priravik.feature.core.ServiceHost
import com.priravik.priravik.struct.FormField
import com.priravik.priravik.struct.KeyValue

interface JointTripFormView : ServiceHost {
    fun fillForm(
        from: FormField,
        to: FormField,
        passengerCount: FormField
    )

    /**
     * Every parameter has a default, so a bare showLoading() passes no number, no QR code, a count
     * of -1 and no confirm action.
     */
    fun showLoading(
        num: String? = null,
        qrCode: Bitmap? = null,
        count: Long = -1L,
        confirmAction: (() -> Unit)? = null
    )

    fun showTripInfo()

    fun setButtonEnabled(enabled: Boolean)
    fun setRefreshing(refreshing: Boolean)
    fun showMessage(message: String?)

    fun setPassengersCount(passengersCount: Int)
    fun requestToken(passengersCount: Int)

    fun showTitle(text: String?)
    fun showSubtitle(text: CharSequence?)

    fun setFormVisible(visible: Boolean)
    fun hideProgress()
    fun showEmptyState()

    fun showTicketTypes()
    fun showDialogClosed()
    fun showTripCancelled()
    fun showQrCode(bitmap: Bitmap?)
    fun showContactMethods(tripId: Long?, ticketTypes: List<KeyValue>?)
}
