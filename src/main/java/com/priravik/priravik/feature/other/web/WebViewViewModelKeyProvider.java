/*
 * Returns the WebViewViewModel class name as a key, and throws if the name source returns null.
 */
package com.priravik.priravik.feature.other.web;

import dagger.internal.Preconditions;


public final class WebViewViewModelKeyProvider {

    public static String getViewModelKey() {
        return Preconditions.checkNotNullFromProvides(WebViewViewModelName.getViewModelClassName());
    }
}
