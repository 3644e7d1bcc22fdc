/*
 * Forwards a chosen call method to the activity after logging it to analytics, and declines or
 * ignores the other listener callbacks.
 */
package com.priravik.priravik.feature.joint_trip

import app.callmethods.CallMethodsFragment
import com.priravik.priravik.struct.status.CallContactResponse

class ContactSelectListener(private val activity: JointTripInfoActivity): CallMethodsFragment.Listener {
    /**
     * Returns false for all text and ignores ticket selection and skip.
     */
    override fun handlePlace(text: String?) = false
    override fun onTicketSelected() {}
    override fun onSkip() {}
    override fun onMethodSelected(contact: CallContactResponse, fromServer: Boolean) {
        activity.analytics.onCallContact(contact)
        // The fromServer flag is passed to the activity unchanged.
        activity.onContactCall(contact, fromServer)
    }
}
