package com.priravik.priravik.feature.order

import com.priravik.priravik.feature.joint_trip.JointTripActivity

class JointTripLaunchCoroutine(
    private val fragment: OrderPanelFragment,
  ) {
      suspend operator fun invoke(){
          // The payments interactor is started before the screen launches; a failure there stops
          // the launch.
          fragment.paymentsInteractor.start()
          JointTripActivity.launch(
              fragment.requireContext(),
              getJointTripsViewModel(fragment)
                  .getSearchJointTripsIntent(
                      context = fragment.requireContext(),
                      maxTripsCount = fragment.binding.searchJointTrips.getTripsCount(),
                      hasTicketValidation = fragment.binding.searchJointTrips.isChecked(),
                  )
          )

      }
  }
