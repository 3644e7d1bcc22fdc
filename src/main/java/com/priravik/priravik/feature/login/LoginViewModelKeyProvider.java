package com.priravik.priravik.feature.login;

import keys.ViewModelKeyEncoder;

import providers.ViewModelKeyProvider;

/**
 * Builds the lookup key for LoginViewModel from its class name string.
 */
public final class LoginViewModelKeyProvider implements ViewModelKeyProvider {

    public static String getKey() {
        String className = LoginViewModelName.getClassName();
        // Renaming the view model class without changing this string changes the key.
        return ViewModelKeyEncoder.encode(className);
    }
}
