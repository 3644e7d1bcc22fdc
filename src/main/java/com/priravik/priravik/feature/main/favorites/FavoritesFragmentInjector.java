package com.priravik.priravik.feature.main.favorites;

/**
 * Implemented by the generated component; called once from the fragment's Hilt base to inject
 * FavoritesFragment.
 */
public interface FavoritesFragmentInjector {
    void inject(FavoritesFragment fragment);
}
