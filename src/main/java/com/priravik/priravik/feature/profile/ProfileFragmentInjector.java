package com.priravik.priravik.feature.profile;

/** Hilt entry point for ProfileFragment field injection. */
public interface ProfileFragmentInjector {
    /** Injects dependencies into ProfileFragment. */
    void injectFragment(ProfileFragment fragment);
}
