/*
 * On a joint trip click, logs a tracking event with null, then opens the joint trip screen with an
 * intent built from the footer's trip count and label visibility.
 */
package com.priravik.priravik.feature.order_service

import com.priravik.priravik.feature.joint_trip.JointTripActivity

internal suspend fun OrderServiceFragment.jointTripClickCoroutine() {
    orderFlowListener.trackGDriveCount(null)
    JointTripActivity.launch(
        requireContext(),
        jointTripsModel.getSearchJointTripsIntent(
            requireContext(),
            binding.footerPanel.searchJointTrips.tripsCount,
            binding.footerPanel.searchJointTrips.isTripsLabelVisible()
        )
    )
}
