// Stand-in for firebase-config (Remote Config, not served by the registry); FirebaseRemoteConfig fetches its values
// from the backend stand-in on this machine.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigValue {
    private final String value;

    FirebaseRemoteConfigValue(String value) {
        this.value = value;
    }

    public String asString() {
        return value;
    }

    public boolean asBoolean() {
        return "true".equalsIgnoreCase(value) || "1".equals(value);
    }

    public long asLong() {
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
