package com.priravik.priravik.feature.services.tracking;

import com.priravik.priravik.feature.voip.VoIpInteractor;

import app.analytics3.StatusListener;

import app.ui2.SoundPlayer;

import feature.wear.api.WearTripSource;

import location.LocationCenter;

/**
 * Assigns the injected fields of TrackingService; setter names do not match the field they set, so
 * go by the assignment.
 */
public final class TrackingServiceFieldInjector {
    /** Sets the injected location field of TrackingService. */
    public static void setTrackingCallbacks(
            TrackingService instance, LocationCenter trackingCallbacks) {
        instance.locationCenter = trackingCallbacks;
    }

    /** Sets the injected sound field of TrackingService. */
    public static void setTrackingEventBus(TrackingService instance, SoundPlayer trackingEventBus) {
        // Sets soundManager, not an event bus.
        instance.soundManager = trackingEventBus;
    }

    /** Sets the injected analytics field of TrackingService. */
    public static void setLocationTracker(TrackingService instance, StatusListener locationTracker) {
        // Sets analytics from a StatusListener, not a location tracker.
        instance.analytics = locationTracker;
    }

    /** Sets the injected presenter field of TrackingService. */
    public static void setTrackingRepository(
            TrackingService instance, TrackingServiceContract trackingRepository) {
        // Sets presenter from a CallMethodsAdapter, not a repository.
        instance.presenter = trackingRepository;
    }

    /** Sets the injected VoIP field of TrackingService. */
    public static void setVoipSession(TrackingService instance, VoIpInteractor voipSession) {
        instance.voipInteractor = voipSession;
    }

    /** Sets the injected wear field of TrackingService. */
    public static void setTrackingStore(TrackingService instance, WearTripSource trackingStore) {
        // Sets wearManager from a WearTripSource.
        instance.wearManager = trackingStore;
    }
}
