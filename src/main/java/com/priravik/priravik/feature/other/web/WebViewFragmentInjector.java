/*
 * Injection entry point that WebViewBaseFragment casts its generated component to.
 */
package com.priravik.priravik.feature.other.web;

public interface WebViewFragmentInjector {

    void inject(WebViewFragment object);
}
