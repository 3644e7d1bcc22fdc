/*
 * Scores how likely it is that the device is an emulator, and caches the score in a static field.
 * Seven groups of Build fields add at most one point each when they match known emulator strings.
 * A matching GL renderer name, a certain shared folder on external storage and a network operator
 * named android add ten each. Five more points are added when at least five of twelve system
 * properties match. isEmulator treats a score of 3 or more as an emulator, so the highest possible
 * score is 42.
 */
package com.priravik.tools;

import android.content.Context;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import timber.log.Timber;

import java.io.File;

@Deprecated
public class LegacyEmulatorDetector {
    private static final String TAG = "EmulatorDetector";

    /**
     * -1 until the first calculation, then the cached score. If the first call passes no context,
     * the stored score leaves out the telephony check, even for later calls that do pass one.
     */
    private static int sRating = -1;

    @Deprecated
    public static int getRating() {
        return getRating(null);
    }

    @Deprecated
    public static boolean isEmulator() {
        // For example, two matching Build groups give 2, which is not an emulator, while a third
        // match gives 3, which is.
        return getRating() >= 3;
    }

    public static boolean isEmulator(Context context) {
        return getRating(context) >= 3;
    }

    public static int getRating(Context context) {
        calcRating(context);
        return sRating;
    }

    private static void calcRating(Context ctx) {
        // Every computed score is at least 0, so once a score has been stored this returns at once
        // and the checks below never run again.
        if (sRating >= 0)
            return;
        // Each matching build field adds one point; strong emulator traces add ten
        int rating = 0;

        // Each group adds one point if any listed value matches, however many values match; here
        // three matching substrings still add only 1.
        if ((Build.PRODUCT.contains("sdk")) ||
                Build.PRODUCT.contains("Andy") ||
                Build.PRODUCT.contains("ttVM_Hdragon") ||
                Build.PRODUCT.contains("google_sdk") ||
                Build.PRODUCT.contains("Droid4X") ||
                Build.PRODUCT.contains("nox") ||
                Build.PRODUCT.contains("sdk_x86") ||
                Build.PRODUCT.contains("sdk_google") ||
                Build.PRODUCT.contains("vbox86p")
        ) {
            rating++;
        }
        // This group mixes exact comparisons, equals, with substring tests, contains.
        if ((Build.MANUFACTURER.equals("unknown")) ||
                (Build.MANUFACTURER.equals("Genymotion")) ||
                (Build.MANUFACTURER.contains("Andy")) ||
                (Build.MANUFACTURER.contains("MIT")) ||
                (Build.MANUFACTURER.contains("nox")) ||
                (Build.MANUFACTURER.contains("TiantianVM"))
        ) {
            rating++;
        }
        if ((Build.BRAND.equals("generic")) ||
                (Build.BRAND.equals("generic_x86")) ||
                (Build.BRAND.equals("TTVM")) ||
                (Build.BRAND.contains("Andy"))
        ) {
            rating++;
        }
        if ((Build.DEVICE.contains("generic")) ||
                (Build.DEVICE.contains("generic_x86")) ||
                (Build.DEVICE.contains("Andy")) ||
                (Build.DEVICE.contains("ttVM_Hdragon")) ||
                (Build.DEVICE.contains("Droid4X")) ||
                (Build.DEVICE.contains("nox")) ||
                (Build.DEVICE.contains("generic_x86_64")) ||
                (Build.DEVICE.contains("vbox86p"))
        ) {
            rating++;
        }

        if ((Build.MODEL.contains("sdk")) ||
                (Build.MODEL.contains("google_sdk")) ||
                (Build.MODEL.contains("Droid4X")) ||
                (Build.MODEL.contains("TiantianVM")) ||
                (Build.MODEL.contains("Andy")) ||
                (Build.MODEL.equals("Android SDK built for x86_64")) ||
                (Build.MODEL.equals("Android SDK built for x86"))
        ) {
            rating++;
        }
        if ((Build.HARDWARE.equals("goldfish")) ||
                (Build.HARDWARE.equals("vbox86")) ||
                (Build.HARDWARE.contains("nox")) ||
                (Build.HARDWARE.contains("ttVM_x86"))
        ) {
            rating++;
        }

        if ((Build.FINGERPRINT.contains("generic/sdk/generic")) ||
                (Build.FINGERPRINT.contains("generic_x86/sdk_x86/generic_x86")) ||
                (Build.FINGERPRINT.contains("Andy")) ||
                (Build.FINGERPRINT.contains("ttVM_Hdragon")) ||
                (Build.FINGERPRINT.contains("generic_x86_64")) ||
                (Build.FINGERPRINT.contains("generic/google_sdk/generic")) ||
                (Build.FINGERPRINT.contains("vbox86p")) ||
                (Build.FINGERPRINT.contains("generic/vbox86p/vbox86p"))
        ) {
            rating++;
        }

        // The renderer string is read only when this runs on the main thread. On any other thread
        // this check adds nothing.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            try {
                String str = GLES20.glGetString(GLES20.GL_RENDERER);
                if (str != null &&
                        (str.contains("Bluestacks") || str.contains("Translator"))) {
                    rating += 10;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The folder path is built under the root of external storage. If it exists, ten points
        // are added. Any exception is printed and then ignored.
        try {
            File sharedFolder = new File(Environment.getExternalStorageDirectory().toString()
                    + File.separatorChar
                    + "windows" + File.separatorChar
                    + "BstSharedFolder");
            if (sharedFolder.exists()) {
                rating += 10;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The telephony check uses the application context and is skipped entirely when no context
        // is given.
        if (ctx != null) rating += checkTelephonyOk(ctx.getApplicationContext());
        // For example, three Build matches plus a property result of 5 and nothing else gives a
        // stored score of 8.
        sRating = rating + checkSystemProps();
    }

    /**
     * Counts the properties that match. A property matches when its lower-cased value is non-empty
     * and either the reference is empty or the value contains it. The method returns 5 when at
     * least five match and 0 otherwise, so four matches add nothing.
     */
    private static int checkSystemProps() {
        int k = 0;
        PropHolder[] _k = new PropHolder[] {
                new PropHolder("init.svc.qemud", ""),
                new PropHolder("init.svc.qemu-props", ""),
                new PropHolder("qemu.hw.mainkeys", ""),
                new PropHolder("qemu.sf.fake_camera", ""),
                new PropHolder("qemu.sf.lcd_density", ""),
                new PropHolder("ro.hardware", "goldfish"),
                new PropHolder("ro.kernel.android.qemud", ""),
                new PropHolder("ro.kernel.qemu.gles", ""),
                new PropHolder("ro.kernel.qemu", "1"),
                new PropHolder("ro.product.device", "generic"),
                new PropHolder("ro.product.model", "sdk"),
                new PropHolder("ro.product.name", "sdk")
        };


        Timber.tag(TAG).i("Checking system properties:");
        for(PropHolder p : _k) {
            // The value is lower-cased before the comparison, so a value of Goldfish still matches
            // the reference goldfish.
            String v = DeviceInfo.getSystemProperty(PropHolder.getName(p)).toLowerCase();
            if(!TextUtils.isEmpty(v)
                    && (TextUtils.isEmpty(PropHolder.getRefValue(p)) || v.contains(PropHolder.getRefValue(p)))
            ) {
                Timber.tag(TAG).i(
                        "...got '%s' = '%s'%s", PropHolder.getName(p), v, PropHolder.getRefValue(p) == null ? "" : " (ref: " + PropHolder.getRefValue(p) + ")"
                );
                ++k;
            }
        }

        Timber.tag(TAG).d("...found %d of %d props.", k, _k.length);


        return k < 5 ? 0 : 5;
    }

    /**
     * Pairs a property name with the substring its value must contain. An empty reference means
     * that any non-empty value counts as a match.
     */
    private static final class PropHolder {
        static String getName(PropHolder p) { return p.name; }
        static String getRefValue(PropHolder p) { return p.refValue; }
        private String name;
        private String refValue;
        private PropHolder(@NonNull String name, @NonNull String refName) {
            this.name = name;
            this.refValue = refName;
        }
    }

    /**
     * Returns ten when the network operator name equals android, ignoring case, and 0 when it does
     * not or when no TelephonyManager is available.
     */
    private static int checkTelephonyOk(@NonNull Context ctx) {
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null &&
                tm.getNetworkOperatorName().equalsIgnoreCase("android"))
            return 10;

        return 0;
    }
}
