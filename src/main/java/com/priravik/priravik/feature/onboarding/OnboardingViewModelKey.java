package com.priravik.priravik.feature.onboarding;

import keys.ViewModelKeyEncoder;

import providers.ViewModelKeyProvider;

/**
 * Key derived from the view model's class name; renaming the class changes the key.
 */
public final class OnboardingViewModelKey implements ViewModelKeyProvider {
    public static String getKey() {
        return ViewModelKeyEncoder.encode(OnboardingViewModelName.getViewModelClassName());
    }
}
