/*
 * Stores the given IntroListener in the analytics field of OnboardingActivity, so that field
 * cannot be private.
 */
package com.priravik.priravik.feature.onboarding;

import app.analytics3.IntroListener;

public final class OnboardingActivityMembersInjector {
    public static void injectFactory(OnboardingActivity onboardingActivity, IntroListener introListener) {
        onboardingActivity.analytics = introListener;
    }
}
