package com.priravik.priravik.feature.main.menu;

/**
 * Implemented by the generated component; called once from the fragment's Hilt base to inject
 * MenuFragment.
 */
public interface MenuFragmentInjector {
    void inject(MenuFragment fragment);
}
