package com.priravik.priravik.feature.profile.required;

/** Hilt entry point for RequiredProfileFragment field injection. */
public interface RequiredProfileFragmentInjector {
    /** Injects dependencies into RequiredProfileFragment. */
    void injectFragment(RequiredProfileFragment fragment);
}
