/*
 * Injection entry point for JointTripActivity fields, reached by casting the component.
 */
package com.priravik.priravik.feature.joint_trip;

public interface JointTripActivityInjector {
    void injectJointTripActivity(JointTripActivity activity);
}
