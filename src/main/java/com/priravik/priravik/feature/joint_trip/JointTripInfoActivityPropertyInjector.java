/*
 * Static setters placing the injected action listener and presenter directly into
 * JointTripInfoActivity's analytics and presenter fields.
 */
package com.priravik.priravik.feature.joint_trip;

public final class JointTripInfoActivityPropertyInjector {

    public static void injectAnalytics(JointTripInfoActivity instance, JointTripActionListener value) {
        instance.analytics = value;
    }

    public static void injectPresenter(JointTripInfoActivity instance, JointTripView value) {
        instance.presenter = value;
    }
}
