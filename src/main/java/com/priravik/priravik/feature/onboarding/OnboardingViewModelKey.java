package com.priravik.priravik.feature.onboarding;

import dagger.internal.Preconditions;


/**
 * Yields the OnboardingViewModel class name as a key; checkNotNullFromProvides rejects a null
 * value.
 */
public final class OnboardingViewModelKey {
    public static String getKey() {
        return Preconditions.checkNotNullFromProvides(OnboardingViewModelName.getViewModelClassName());
    }
}
