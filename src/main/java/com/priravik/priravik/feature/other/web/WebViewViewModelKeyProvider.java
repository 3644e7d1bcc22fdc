package com.priravik.priravik.feature.other.web;

import ge.b_2;

import of.a_2;

public final class WebViewViewModelKeyProvider implements a_2 {

    public static String getViewModelKey() {
        // Key derived from the class name, so renaming the view model changes the key.
        return b_2.c(WebViewViewModelName.getViewModelClassName());
    }
}
