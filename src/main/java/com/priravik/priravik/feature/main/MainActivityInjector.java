/*
 * Contract whose single inject method fills the members of a MainActivityV2.
 */
package com.priravik.priravik.feature.main;

public interface MainActivityInjector {
    void inject(MainActivityV2 scopeActivity);
}
