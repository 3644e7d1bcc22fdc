package com.priravik.priravik.feature.services;

import app.ui2.SoundPlayer;

import debug.DebugManager;

/**
 * Assigns the injected fields of PlaySoundService, one setter per field.
 */
public final class PlaySoundServiceFieldInjector {
    /** Sets the injected debug manager field of PlaySoundService. */
    public static void setPlayerDependency(
            PlaySoundService instance, DebugManager playerDependency) {
        instance.debugManager = playerDependency;
    }

    /** Sets the injected sound player field of PlaySoundService. */
    public static void setServiceDependency(
            PlaySoundService instance, SoundPlayer serviceDependency) {
        instance.soundManager = serviceDependency;
    }
}
