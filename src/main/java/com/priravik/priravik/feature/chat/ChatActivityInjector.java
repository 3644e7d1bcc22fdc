/*
 * Injection contract that BaseChatActivity casts its generated component to before injecting
 * itself.
 */
package com.priravik.priravik.feature.chat;

public interface ChatActivityInjector {

    void injectActivity(ChatActivity chatActivity);
}
