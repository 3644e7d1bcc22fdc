package app.ui2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.UUID;

import debug.DebugKey;
import debug.DebugManager;

/**
 * Gives the device's identifier (udid) and its mobile country code (mcc). Either can be replaced
 * from the debug menu.
 */
public final class DeviceIdProvider {

    private static final String PREFS_NAME = "device_id_provider";
    private static final String KEY_DEVICE_ID = "device_id";

    @NonNull
    private final Context context;

    @Nullable
    private final DebugManager debugManager;

    public DeviceIdProvider(@NonNull Context context, @Nullable DebugManager debugManager) {
        this.context = context;
        this.debugManager = debugManager;
    }

    /**
     * The debug override when enabled, else the platform's ANDROID_ID, else a random id made once
     * and kept in preferences.
     */
    @NonNull
    public String getDeviceId() {
        String override = debugOverride(DebugKey.UdidEnabled, DebugKey.Udid);
        if (override != null) {
            return override;
        }
        @SuppressLint("HardwareIds")
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String saved = prefs.getString(KEY_DEVICE_ID, null);
        if (saved == null) {
            saved = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_DEVICE_ID, saved).apply();
        }
        return saved;
    }

    /**
     * The debug override when enabled, else the first three digits of the network operator (or
     * of the SIM operator); null when the device has no mobile network.
     */
    @Nullable
    public String getMcc() {
        String override = debugOverride(DebugKey.MccEnabled, DebugKey.Mcc);
        if (override != null) {
            return override;
        }
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephony == null) {
            return null;
        }
        String operator = telephony.getNetworkOperator();
        if (operator == null || operator.length() < 3) {
            operator = telephony.getSimOperator();
        }
        if (operator == null || operator.length() < 3) {
            return null;
        }
        return operator.substring(0, 3);
    }

    @Nullable
    private String debugOverride(@NonNull DebugKey<Boolean> enabledKey, @NonNull DebugKey<String> valueKey) {
        if (debugManager == null || !Boolean.TRUE.equals(debugManager.getPreference(enabledKey))) {
            return null;
        }
        String value = debugManager.getPreference(valueKey);
        return TextUtils.isEmpty(value) ? null : value;
    }
}
