package com.priravik.priravik.utils.applinks;

/**
 * Returns the fully qualified class name of the app-link view model.
 */
public final class AppLinkViewModelNames {
    public static String viewModelClassName() {
        return "com.priravik.priravik.utils.applinks.AppLinkViewModel";
    }
}
