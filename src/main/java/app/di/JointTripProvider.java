/*
 * Supplies the joint-trip screen's JointTripView. Like MainScreenProvider and
 * SplashScreenProvider, it passes its arguments unchanged to a singleton's create method and turns
 * a null result into an exception.
 */
package app.di;

import cache.PictureCache;
import android.content.Context;
import app.interactor.CallContactsInteractor;
import app.interactor.JointTripsInteractor;
import app.interactor.OnboardingInteractor;
import app.interactor.ProfileInteractor;
import app.interactor.ScreenNavigator;
import app.interactor.TicketTypesInteractor;
import app.interactor.TripsInteractor;
import com.priravik.priravik.feature.joint_trip.JointTripView;
import debug.DebugManager;
import dagger.internal.Preconditions;

/**
 * Assembles the JointTripView from ten collaborators via
 * JointTripModule.createJointTripController and adds no logic of its own.
 */
public final class JointTripProvider {
    /**
     * Arguments go to createJointTripController in the order they are declared, so adding or
     * reordering a parameter means changing that call to match. If the controller comes back null,
     * checkNotNullFromProvides throws a NullPointerException here, so the null never reaches the
     * joint-trip screen.
     */
    public static JointTripView create(Context context, PictureCache appPictureCache, OnboardingInteractor onboardingInteractor, TripsInteractor tripsInteractor, JointTripsInteractor jointTripsInteractor, ProfileInteractor profileInteractor, ScreenNavigator screenNavigator, CallContactsInteractor callContactsInteractor, TicketTypesInteractor ticketTypesInteractor, DebugManager debugManager) {
        return Preconditions.checkNotNullFromProvides(JointTripModule.INSTANCE.createJointTripController(context, appPictureCache, onboardingInteractor, tripsInteractor, jointTripsInteractor, profileInteractor, screenNavigator, callContactsInteractor, ticketTypesInteractor, debugManager));
    }
}
