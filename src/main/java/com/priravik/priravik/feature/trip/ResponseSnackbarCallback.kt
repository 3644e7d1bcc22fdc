/*
 * Runs a follow-up once a response snackbar closes. On success with an email update pending, it
 * offers a button dialog that opens the profile screen. On failure, it shows the response's second
 * message if that message is non-empty.
 */
package com.priravik.priravik.feature.trip

import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.google.android.material.snackbar.Snackbar
import com.priravik.base.R
import com.priravik.priravik.feature.profile.ProfileActivity
import com.priravik.priravik.struct.SuccessDoubleMessageResponse

/** Actions triggered after a snackbar is dismissed */
internal class ResponseSnackbarCallback(private val response: SuccessDoubleMessageResponse, private val emailUpdateRequired: Boolean, private val activity: TripActivity) : Snackbar.Callback() {

    override fun onDismissed(snackbar: Snackbar, event: Int) {
        super.onDismissed(snackbar, event)
        if (response.success) {
            if (emailUpdateRequired) {
                activity.showButtonDialog(activity.getString(R.string.email_can_save), activity.getString(R.string.open_update_link), openProfile@{ _: View ->
                    if (activity.handleActivityIntent(Intent(activity, ProfileActivity::class.java))) {
                        activity.finish()
                    }
                })
            }
        } else if (!TextUtils.isEmpty(response.message2)) {
            activity.showMessage(response.message2)
        }
    }
}
