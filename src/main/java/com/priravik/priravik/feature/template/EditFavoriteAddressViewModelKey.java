package com.priravik.priravik.feature.template;

import keyencoding.ViewModelKeyEncoder;

import keys.ViewModelKeyProvider;

/**
 * The key is the encoded class name, so renaming the view model changes it.
 */
public final class EditFavoriteAddressViewModelKey implements ViewModelKeyProvider {

    public static String viewModelKey() {
        return ViewModelKeyEncoder.encode(EditFavoriteAddressViewModelName.viewModelClassName());
    }
}
