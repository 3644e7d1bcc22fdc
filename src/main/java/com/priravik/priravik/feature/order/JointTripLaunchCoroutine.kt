/*
 * Refreshes payment methods, then opens the joint-trip screen with a search intent built from the
 * fragment's current trip count and label visibility.
 */
package com.priravik.priravik.feature.order

import com.priravik.priravik.feature.joint_trip.JointTripActivity

class JointTripLaunchCoroutine(
    private val fragment: OrderPanelFragment,
  ) {
      suspend operator fun invoke(){
          fragment.viewModel.refreshPaymentMethods()
          // requireContext throws if the fragment is not attached, so this must run while it is
          // attached.
          JointTripActivity.launch(
              fragment.requireContext(),
              fragment.jointTripsViewModel
                  .getSearchJointTripsIntent(
                      context = fragment.requireContext(),
                      tripsCount = fragment.binding.searchJointTrips.tripsCount,
                      loadingVisible = fragment.binding.searchJointTrips.isTripsLabelVisible(),
                  )
          )

      }
  }
