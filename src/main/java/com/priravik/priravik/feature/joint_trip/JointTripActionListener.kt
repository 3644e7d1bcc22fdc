/*
 * Declares the callbacks a joint trip screen reports user actions through: opening the trip or
 * reservation dialog, proceeding, calling, and cancelling or confirming a reservation. Most of
 * them take the current JointTripInfo, which may be null, and the cancel and reservation callbacks
 * also carry a passenger count.
 */
package com.priravik.priravik.feature.joint_trip

import com.priravik.priravik.struct.JointTripInfo
import com.priravik.priravik.struct.status.CallContactResponse

interface JointTripActionListener {
    fun onCallContact(contact: CallContactResponse?)
    fun onReservationOpened(tripInfo: JointTripInfo?)
    fun onTripOpened(tripInfo: JointTripInfo?)
    fun onProceedClick(tripInfo: JointTripInfo?)
    fun onReservationCancelClick(tripInfo: JointTripInfo?)
    fun onCancelDialogBack(tripInfo: JointTripInfo?)
    fun onCallClick()
    fun onCancelClick(tripInfo: JointTripInfo?, cancelCount: Int)
    fun onCancelConfirmClick(tripInfo: JointTripInfo?, cancelCount: Int)
    fun onCancelApproved(tripInfo: JointTripInfo?, cancelCount: Int)
    fun onReservationOkClick(tripInfo: JointTripInfo?, count: Int)
    fun onReservationGdClick(tripInfo: JointTripInfo?, count: Int)
}
