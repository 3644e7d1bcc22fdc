/*
 * Returns the fully qualified WebViewViewModel class name as a fixed string.
 */
package com.priravik.priravik.feature.other.web;

public final class WebViewViewModelName {

    public static String getViewModelClassName() {
        return "com.priravik.priravik.feature.other.web.WebViewViewModel";
    }
}
