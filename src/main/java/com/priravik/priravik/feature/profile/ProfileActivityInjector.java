package com.priravik.priravik.feature.profile;

/** Hilt entry point for ProfileActivity field injection. */
public interface ProfileActivityInjector {
    /** Injects dependencies into ProfileActivity. */
    void injectActivity(ProfileActivity activity);
}
