package com.priravik.priravik.feature.main.trips;

/**
 * Implemented by the generated component; called once from the fragment's Hilt base to inject
 * TripsFragment.
 */
public interface TripsComponent {
    void injectTripsFragment(TripsFragment fragment);
}
