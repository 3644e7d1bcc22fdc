package com.priravik.priravik.feature.onboarding;

/**
 * Returns the fully qualified OnboardingViewModel class name as a constant string.
 */
public final class OnboardingViewModelName {
    public static String getViewModelClassName() {
        return "com.priravik.priravik.feature.onboarding.OnboardingViewModel";
    }
}
