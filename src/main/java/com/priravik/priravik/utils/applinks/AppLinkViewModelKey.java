package com.priravik.priravik.utils.applinks;

import dagger.internal.Preconditions;

/**
 * Supplies the app-link view-model class name as a key, passed through Dagger's null check for
 * provides methods.
 */
public final class AppLinkViewModelKey {
    public static String viewModelKey() {
        return Preconditions.checkNotNullFromProvides(AppLinkViewModelNames.viewModelClassName());
    }
}
