/*
 * Component contract used by the base class to fill a FeedBackActivity's fields.
 */
package com.priravik.priravik.feature.feedback;

public interface FeedBackActivityInjector {
    void injectFeedBackActivity(FeedBackActivity activity);
}
