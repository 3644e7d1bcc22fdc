/*
 * Logs splash-screen analytics: the splash opening, a back press, a permission answer, and the
 * dangerous permissions the app currently holds. handleIntent also hands the launch intent to the
 * push listener's onPushClicked. When the app is flagged as being in the foreground, it first logs
 * a first-open event with a referral id taken from the install deep link stored in preferences.
 * onStart reads the package's requested permissions through PackageManager and reports them as one
 * comma-joined string.
 */
package app.analytics3

import analytics2.AnalyticsSink
import analytics2.QueryParams
import analytics2.RideInfoHelper
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.PermissionInfo
import androidx.core.content.ContextCompat
import androidx.core.content.pm.PermissionInfoCompat
import app.buildconfig.BuildConfig
import app.prefs.AppPreferences
import com.priravik.priravik.PriravikApplication

class SplashTracker(
    private val analytics: AnalyticsSink,
    private val prefs: AppPreferences,
    private val notificationAnalytics: PushListener
) : SplashScreenAnalytics {

    override fun handleIntent(intent: Intent?) {
        // The stored deep link is parsed as an intent URI. A malformed link yields a null intent
        // instead of throwing, and getReferralId then receives null.
        if (PriravikApplication.isInForeground) {
            val referralIntent = runCatching { Intent.parseUri(prefs.installAppDeepLink, Intent.URI_INTENT_SCHEME) }.getOrNull()
            analytics.logEventParam(
                "first_open_custom",
                "initial_ref_id",
                RideInfoHelper.getReferralId(referralIntent)
            )
        }
        // Logged on every call, whether or not the foreground branch ran.
        analytics.logEvent("pSplashScreenOpen")
        notificationAnalytics.onPushClicked(intent)
    }

    override fun onBack() {
        analytics.logEvent("bSplashBack")
    }

    /**
     * Only logs a bPermission event, with the same keys as NetworkTracker's. An empty permission
     * string skips logging entirely.
     */
    override fun openUrl(activity: Activity, permission: String, isSuccess: Boolean, screen: String) {
        if (permission.isNotEmpty()) {
            analytics.logEventWithParams(
                "bPermission",
                QueryParams.withParams(
                    LinkedHashMap(),
                    "type" to permission,
                    "button" to if (isSuccess) "yes" else "no",
                    "name" to screen
                )
            )
        }
    }

    /**
     * Keeps permissions that are both dangerous and reported granted, and logs their short names.
     * For example, android.permission.CAMERA and android.permission.RECORD_AUDIO give "CAMERA,
     * RECORD_AUDIO". A null context or null requestedPermissions makes the logged value null, and
     * an empty result gives "".
     */
    override fun onStart(context: Context?) {
        // Any throwable inside the block, including one from the sink, is caught so that onStart
        // does not fail here.
        try {
            val permissionInfo = context
                ?.packageManager
                ?.getPackageInfo(
                    BuildConfig.get().appId,
                    PackageManager.GET_PERMISSIONS
                )
                ?.requestedPermissions
                ?.mapNotNull {
                    // A permission the package manager cannot resolve is dropped instead of
                    // aborting the whole list.
                    runCatching {
                        context.packageManager.getPermissionInfo(it, PackageManager.GET_META_DATA)
                    }.getOrNull()
                }
                ?.filter { info ->
                    if (PermissionInfoCompat.getProtection(info) == PermissionInfo.PROTECTION_DANGEROUS) {
                        // A failing check yields null, which never equals PERMISSION_GRANTED, so
                        // that permission is filtered out.
                        val permissionState = context.let {
                            runCatching {
                                ContextCompat.checkSelfPermission(it, info.name)
                            }.getOrNull()
                        }
                        permissionState == PackageManager.PERMISSION_GRANTED
                    } else {
                        false
                    }
                }
                ?.joinToString(", ") { it.name.substringAfterLast(".") }

            analytics.logEventParam(
                "userPermission",
                "name_permission",
                permissionInfo
            )
        } catch (e: Throwable) {
            // failures while collecting permissions are ignored
        }
    }
}
