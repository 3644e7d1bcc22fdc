/*
 * Injection entry point for ResultsJointTripFragment fields, reached by casting the component.
 */
package com.priravik.priravik.feature.joint_trip;

public interface ResultsJointTripFragmentInjector {
    void injectResultsJointTripFragment(ResultsJointTripFragment fragment);
}
