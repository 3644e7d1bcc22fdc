/*
 * Contract whose single inject method fills the members of a LoginFragment.
 */
package com.priravik.priravik.feature.login;

public interface LoginFragmentInjector {
    void inject(LoginFragment scopeFragment);
}
