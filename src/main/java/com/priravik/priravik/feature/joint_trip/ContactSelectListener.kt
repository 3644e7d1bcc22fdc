package com.priravik.priravik.feature.joint_trip

import app.callmethods.CallMethodsFragment
import com.priravik.priravik.struct.status.CallContactResponse

class ContactSelectListener(private val activity: JointTripInfoActivity): CallMethodsFragment.Listener {
    /**
     * Returns false for all text and ignores cancel and skip.
     */
    override fun handlePlace(text: String?) = false
    override fun onCancel2() {}
    override fun onSkip() {}
    override fun onMethodSelected(contact: CallContactResponse, fromServer: Boolean) {
        // Tracked first, then the call is handed to the activity with the fromServer flag.
        activity.analytics.onCallContact(contact)
        activity.onContactCall(contact, fromServer)
    }
}
