package com.priravik.priravik.feature.services;

/** Hilt entry point for PushMessagingService field injection. */
public interface PushMessagingServiceInjector {
    /** Injects dependencies into PushMessagingService. */
    void injectService(PushMessagingService service);
}
