/*
 * Handles a dialog's two buttons: each dismisses the dialog and logs analytics with the
 * presenter's trip info. Only the positive button also logs the maximum passenger count and
 * refreshes the presenter.
 */
package com.priravik.priravik.feature.joint_trip

import android.content.DialogInterface
import app.ui2.EmptyDialogListener

class DialogClickListener(private val activity: JointTripInfoActivity): EmptyDialogListener() {

    override fun onNegativeClick(di: DialogInterface?) {
        di?.dismiss()
        activity.analytics.onCancelDialogBack(activity.presenter.getTripInfo())
    }

    override fun onPositiveClick(di: DialogInterface?) {
        di?.dismiss()
        activity.analytics.onCancelConfirmClick(activity.presenter.getTripInfo(), activity.presenter.getMaxPassengers())
        activity.presenter.refresh()
    }
}
