/*
 * Contract that BaseFragment casts its generated component to before injecting itself.
 */
package com.priravik.priravik.feature.core;

public interface CoreFragmentInjector {

    void injectFragment(BaseViewFragment baseViewFragment);
}
