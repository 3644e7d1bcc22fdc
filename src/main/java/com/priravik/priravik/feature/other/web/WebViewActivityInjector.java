/*
 * Injection entry point that WebViewActivityBase casts its generated component to.
 */
package com.priravik.priravik.feature.other.web;

public interface WebViewActivityInjector {

    void inject(WebViewActivity activity);
}
