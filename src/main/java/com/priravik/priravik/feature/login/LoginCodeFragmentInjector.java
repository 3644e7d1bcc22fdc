/*
 * Contract whose single inject method fills the members of a LoginPhoneFragment.
 */
package com.priravik.priravik.feature.login;

public interface LoginCodeFragmentInjector {
    void inject(LoginPhoneFragment scopeFragment);
}
