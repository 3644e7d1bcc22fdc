package com.priravik.priravik.feature.map;

/**
 * Implemented by the generated component; called once from the fragment's Hilt base to inject
 * BaseMapFragment.
 */
public interface MapComponent {
    void injectBaseMapFragment(BaseMapFragment fragment);
}
