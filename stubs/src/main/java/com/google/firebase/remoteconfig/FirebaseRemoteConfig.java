// Stand-in for firebase-config (Remote Config, not served by the registry): no server; keeps the defaults and the
// values set in this process, and fetch/activate succeed without changing them.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;
import java.util.Set;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> activated = new HashMap<>();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public synchronized Task<Void> setDefaultsAsync(Map<String, Object> values) {
        defaults.clear();
        for (Map.Entry<String, Object> e : values.entrySet()) defaults.put(e.getKey(), String.valueOf(e.getValue()));
        return Tasks.forResult(null);
    }

    /** Sets a value as if the server had sent it and it had been activated. */
    public synchronized void setValue(String key, String value) {
        activated.put(key, value);
    }

    public synchronized Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    public Task<Void> fetch(long minimumFetchIntervalInSeconds) {
        return Tasks.forResult(null);
    }

    public Task<Boolean> activate() {
        return Tasks.forResult(false);
    }

    public synchronized Task<Void> reset() {
        activated.clear();
        defaults.clear();
        return Tasks.forResult(null);
    }

    public synchronized String getString(String key) {
        String value = activated.get(key);
        if (value == null) value = defaults.get(key);
        return value != null ? value : "";
    }

    public synchronized Map<String, FirebaseRemoteConfigValue> getAll() {
        Map<String, FirebaseRemoteConfigValue> all = new HashMap<>();
        for (String key : allKeys()) all.put(key, new FirebaseRemoteConfigValue(getString(key)));
        return all;
    }

    public synchronized Set<String> getKeysByPrefix(String prefix) {
        Set<String> keys = new TreeSet<>();
        for (String key : allKeys()) if (prefix == null || key.startsWith(prefix)) keys.add(key);
        return keys;
    }

    private Set<String> allKeys() {
        Set<String> keys = new TreeSet<>(defaults.keySet());
        keys.addAll(activated.keySet());
        return keys;
    }
}
