/*
 * Picks one z_2 implementation per Android SDK level: one class each for 21 through 26, s0_2 or
 * u0_2 for 27, and u0_2 for every other level.
 */
package app.playcore;

import android.os.Build;

public final class SdkSpecificFactory {
    public static z_2 createForSdk() {
        int sdk = Build.VERSION.SDK_INT;
        switch (sdk) {
            case 21:
                return new h0_2();
            case 22:
                return new i0_2();
            case 23:
                return new m0_2();
            case 24:
                return new n0_2();
            case 25:
                return new o0_2();
            case 26:
                return new r0_2();
            case 27:
                // A nonzero preview SDK on level 27 gets u0_2, the same as the unlisted levels.
                if (Build.VERSION.PREVIEW_SDK_INT != 0) {
                    return new u0_2();
                }
                return new s0_2();
            default:
                return new u0_2();
        }
    }
}
