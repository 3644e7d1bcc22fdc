/*
 * Contract whose single inject method fills the members of a LoginActivity.
 */
package com.priravik.priravik.feature.login;

public interface LoginActivityInjector {
    void inject(LoginActivity scopeActivity);
}
