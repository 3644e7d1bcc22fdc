/*
 * Builds a JointTripInfoPresenterImpl from ten collaborators and returns it typed only as
 * JointTripView, so callers depend on the view contract rather than on the implementation class.
 */
package app.di

import android.content.Context
import cache.PictureCache
import com.priravik.priravik.feature.joint_trip.JointTripInfoPresenterImpl
import com.priravik.priravik.feature.joint_trip.JointTripView
import debug.DebugManager
import app.interactor.CallContactsInteractor
import app.interactor.JointTripsInteractor
import app.interactor.OnboardingInteractor
import app.interactor.ProfileInteractor
import app.interactor.ScreenNavigator
import app.interactor.TicketTypesInteractor
import app.interactor.TripsApi

object JointTripModule {
    /**
     * Each call constructs a fresh presenter and caches nothing. Arguments are passed positionally
     * in their declared order, so any change to the constructor's parameter order must be mirrored
     * here.
     */
    fun createJointTripController(
        context: Context,
        pictureCache: PictureCache,
        onboardingInteractor: OnboardingInteractor,
        tripsInteractor: TripsApi,
        jointTripInteractor: JointTripsInteractor,
        profileInteractor: ProfileInteractor,
        navigateInteractor: ScreenNavigator,
        tripContactsInteractor: CallContactsInteractor,
        ticketsInteractor: TicketTypesInteractor,
        debugManager: DebugManager,
    ): JointTripView = JointTripInfoPresenterImpl(
        context,
        pictureCache,
        onboardingInteractor,
        tripsInteractor,
        jointTripInteractor,
        profileInteractor,
        navigateInteractor,
        tripContactsInteractor,
        ticketsInteractor,
        debugManager,
    )
}
