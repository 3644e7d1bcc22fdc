/*
 * The component cast from Hilt_OnboardingActivity implements this to inject OnboardingActivity.
 */
package com.priravik.priravik.feature.onboarding;

public interface OnboardingActivityInjector {
    void injectOnboardingActivity(OnboardingActivity onboardingActivity);
}
