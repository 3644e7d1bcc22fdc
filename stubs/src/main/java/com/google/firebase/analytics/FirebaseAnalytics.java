// Stand-in for firebase-analytics (not served by the registry): keeps the user id and properties in memory and
// sends nothing.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import java.util.HashMap;
import java.util.Map;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;
    private final Map<String, String> userProperties = new HashMap<>();
    private String userId;
    private String appInstanceId;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    public void logEvent(String name, Bundle params) {
    }

    public synchronized void setUserProperty(String name, String value) {
        if (value == null) userProperties.remove(name); else userProperties.put(name, value);
    }

    public synchronized void setUserId(String id) {
        userId = id;
    }

    /** The install's analytics id: a random id made once per process, given as a finished task. */
    public synchronized com.google.android.gms.tasks.Task<String> getAppInstanceId() {
        if (appInstanceId == null) appInstanceId = java.util.UUID.randomUUID().toString().replace("-", "");
        return com.google.android.gms.tasks.Tasks.forResult(appInstanceId);
    }
}
