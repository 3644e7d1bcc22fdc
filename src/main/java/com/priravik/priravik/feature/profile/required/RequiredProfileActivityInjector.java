package com.priravik.priravik.feature.profile.required;

/** Hilt entry point for RequiredProfileActivity field injection. */
public interface RequiredProfileActivityInjector {
    /** Injects dependencies into RequiredProfileActivity. */
    void injectActivity(RequiredProfileActivity activity);
}
