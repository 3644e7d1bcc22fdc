// Stand-in for firebase-config (Remote Config, not served by the registry): fetch takes the values from the
// backend stand-in on this machine (GET http://127.0.0.1:<backend.port>/remote-config, a JSON object of plain
// values), as the real one takes them from its server; activate makes the fetched values current. It keeps the
// defaults, and the values set in this process win over the fetched ones.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;
import java.util.Set;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> activated = new HashMap<>();
    private final Map<String, String> set = new HashMap<>();
    private Map<String, String> fetched;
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
        set.put(key, value);
    }

    public synchronized Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    /** Fetches the values from the server in the background; they become current with activate. */
    public Task<Void> fetch(long minimumFetchIntervalInSeconds) {
        TaskCompletionSource<Void> result = new TaskCompletionSource<>();
        int timeoutMs;
        synchronized (this) {
            timeoutMs = (int) Math.min(Integer.MAX_VALUE, settings.getFetchTimeoutInSeconds() * 1000L);
        }
        Thread thread = new Thread(() -> {
            try {
                URL url = new URL("http://127.0.0.1:" + System.getProperty("backend.port", "18080") + "/remote-config");
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(timeoutMs);
                connection.setReadTimeout(timeoutMs);
                String text;
                try (InputStream in = connection.getInputStream()) {
                    text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                } finally {
                    connection.disconnect();
                }
                Map<String, String> values = new HashMap<>();
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                    values.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                }
                synchronized (this) {
                    fetched = values;
                }
                result.setResult(null);
            } catch (Exception e) {
                result.setException(e);
            }
        }, "remote-config-fetch");
        thread.setDaemon(true);
        thread.start();
        return result.getTask();
    }

    /** Makes the last fetched values current; false when nothing new was fetched. */
    public synchronized Task<Boolean> activate() {
        if (fetched == null) return Tasks.forResult(false);
        activated.clear();
        activated.putAll(fetched);
        fetched = null;
        return Tasks.forResult(true);
    }

    public synchronized Task<Void> reset() {
        activated.clear();
        defaults.clear();
        set.clear();
        fetched = null;
        return Tasks.forResult(null);
    }

    public synchronized String getString(String key) {
        String value = set.get(key);
        if (value == null) value = activated.get(key);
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
        keys.addAll(set.keySet());
        return keys;
    }
}
