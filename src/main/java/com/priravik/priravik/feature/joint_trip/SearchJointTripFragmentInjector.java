/*
 * Contract the fragment component is cast to for filling SearchJointTripFragment fields.
 */
package com.priravik.priravik.feature.joint_trip;

public interface SearchJointTripFragmentInjector {
    void injectSearchJointTripFragment(SearchJointTripFragment fragment);
}
