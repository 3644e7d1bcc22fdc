package com.priravik.priravik.utils.applinks;

import keys.ViewModelKeyEncoder;
import providers.ViewModelKeyProvider;

/**
 * Renaming the view model class changes this key unless this name string changes too.
 */
public final class AppLinkViewModelKey implements ViewModelKeyProvider {
    public static String viewModelKey() {
        return ViewModelKeyEncoder.encode(AppLinkViewModelNames.viewModelClassName());
    }
}
