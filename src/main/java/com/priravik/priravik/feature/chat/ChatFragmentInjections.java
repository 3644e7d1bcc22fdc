/*
 * Static setter that stores a KeyValueStore in ChatFragment's memoryCache field, assigning only.
 */
package com.priravik.priravik.feature.chat;

import storage.KeyValueStore;

public final class ChatFragmentInjections {

    public static void setFragmentDependency(ChatFragment fragment, KeyValueStore keyValueStore) {
        fragment.memoryCache = keyValueStore;
    }
}
