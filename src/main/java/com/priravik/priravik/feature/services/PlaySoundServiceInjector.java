package com.priravik.priravik.feature.services;

/** Hilt entry point for PlaySoundService field injection. */
public interface PlaySoundServiceInjector {
    /** Injects dependencies into PlaySoundService. */
    void injectService(PlaySoundService service);
}
