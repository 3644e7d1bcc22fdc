/*
 * Reacts to the options dialog. On confirm, it reports the selection to analytics, clears the
 * activity's dialog reference and stores the merged service list on the view model. On dismiss, it
 * only reports and clears the reference.
 */
package com.priravik.priravik.feature.trip

import com.priravik.priravik.struct.DeliveryInfo
import com.priravik.priravik.struct.Option
import app.dialog.OptionsDialog
import app.ui2.AppUtils

/** Handler for options selection callbacks */
internal class OptionsDialogListener(private val activity: TripActivity) : OptionsDialog.Listener {
    override fun onOptionsConfirmed(options: ArrayList<Option>, orderNote: String?, breakRequest: String?, deliveryInfo: DeliveryInfo?) {
        activity.tripAnalytics.showOptions(activity, activity.servicesDialog, activity.tripViewModel.status.withFlag(), options)
        activity.servicesDialog = null
        val selectedServices = AppUtils.mergeServices(activity.tripViewModel.status.withFlag(), options)
        // A null merge result becomes an empty list, so services is never set to null here.
        val serviceList = selectedServices?.toMutableList() ?: mutableListOf()
        activity.tripViewModel.services = serviceList
    }

    override fun onDismiss() {
        activity.tripAnalytics.showServicesInfo(activity, activity.servicesDialog)
        activity.servicesDialog = null
    }
}
