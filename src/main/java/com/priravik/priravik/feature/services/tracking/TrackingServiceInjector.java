package com.priravik.priravik.feature.services.tracking;

/** Hilt entry point for TrackingService field injection. */
public interface TrackingServiceInjector {
    /** Injects dependencies into TrackingService. */
    void injectService(TrackingService service);
}
