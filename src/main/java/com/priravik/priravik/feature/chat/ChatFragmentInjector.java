/*
 * Contract that BaseChatFragment casts the generated component to when injecting a ChatFragment.
 */
package com.priravik.priravik.feature.chat;

public interface ChatFragmentInjector {

    void injectFragment(ChatFragment chatFragment);
}
