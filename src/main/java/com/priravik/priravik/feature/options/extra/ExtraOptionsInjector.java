/*
 * Injection entry point that ExtraOptionsBaseActivity casts its generated component to.
 */
package com.priravik.priravik.feature.options.extra;

public interface ExtraOptionsInjector {
    void inject(ExtraOptionsActivity activity);
}
