package com.priravik.priravik.feature.map;

/**
 * Implemented by the generated component; called once from the fragment's Hilt base to inject
 * OrderMapFragment.
 */
public interface OrderMapComponent {
    void injectOrderMapFragment(OrderMapFragment fragment);
}
