package com.priravik.priravik.feature.options.additional;

import keys.ViewModelKeyEncoder;

import providers.ViewModelKeyProvider;

/**
 * Key derived from the view model's class name; renaming the class changes the key.
 */
public final class AdditionalOptionsViewModelKey implements ViewModelKeyProvider {
    public static String getKey() {
        return ViewModelKeyEncoder.encode(AdditionalOptionsViewModelName.getViewModelClassName());
    }
}
