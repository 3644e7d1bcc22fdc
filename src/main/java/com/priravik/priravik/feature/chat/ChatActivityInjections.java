/*
 * Static setter that writes the injected view model factory into ChatActivity's field.
 */
package com.priravik.priravik.feature.chat;

public final class ChatActivityInjections {

    public static void setActivityDependency(ChatActivity activity, ChatViewModelFactory viewModelFactory) {
        activity.viewModelFactory = viewModelFactory;
    }
}
