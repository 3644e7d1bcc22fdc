/*
 * Contract the component is cast to for injecting JointTripInfoActivity fields.
 */
package com.priravik.priravik.feature.joint_trip;

public interface JointTripInfoActivityInjector {
    void injectJointTripInfoActivity(JointTripInfoActivity activity);
}
