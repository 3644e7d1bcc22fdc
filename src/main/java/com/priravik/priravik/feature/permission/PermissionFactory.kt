/*
 * Builds the descriptors for the optional location, phone-state and notification runtime
 * permissions that the wizard screen displays. Each descriptor pairs an Android permission name
 * with the image, title and three alternative subtitles the screen chooses between.
 */
package com.priravik.priravik.feature.permission

import android.Manifest
import com.priravik.base.R

class PermissionFactory {

    /**
     * Fine rather than coarse location is requested. Because isRequired is false, the wizard shows
     * a skip button for this step, and Back advances to the next step instead of cancelling.
     */
    fun locationPermission(): Permission.Runtime =
        Permission.Runtime(
            permissionName = Manifest.permission.ACCESS_FINE_LOCATION,
            preview = Permission.Preview(
                imageRes = R.drawable.ic_location_preview,
                titleRes = R.string.LocationPermissionInfoTitle,
                subtitleRes = R.string.LocationPermissionInfoSubtitle,
                deniedSubtitleRes = R.string.LocationPermissionDeniedInfoSubtitle,
                dontAskSubtitleRes = R.string.LocationPermissionDontAskInfoSubtitle,
            ),
            isRequired = false
        )

    /**
     * The subtitle resources are chosen by the wizard by state: plain on first show, the denied
     * text after one refusal, and the "don't ask" text after repeated refusals.
     */
    fun phoneStatePermission(): Permission.Runtime =
        Permission.Runtime(
            permissionName = Manifest.permission.READ_PHONE_STATE,
            preview = Permission.Preview(
                imageRes = R.drawable.ic_read_phone_preview,
                titleRes = R.string.ReadPhonePermissionInfoTitle,
                subtitleRes = R.string.ReadPhonePermissionInfoSubtitle,
                deniedSubtitleRes = R.string.ReadPhonePermissionDeniedInfoSubtitle,
                dontAskSubtitleRes = R.string.ReadPhonePermissionDontAskInfoSubtitle,
            ),
            isRequired = false
        )

    /**
     * POST_NOTIFICATIONS is a runtime permission only on newer Android releases, and this
     * descriptor does not check the platform version.
     */
    fun notificationPermission(): Permission.Runtime =
        Permission.Runtime(
            permissionName = Manifest.permission.POST_NOTIFICATIONS,
            preview = Permission.Preview(
                imageRes = R.drawable.ic_notifications_preview,
                titleRes = R.string.NotificationsPermissionInfoTitle,
                subtitleRes = R.string.NotificationsPermissionInfoSubtitle,
                deniedSubtitleRes = R.string.NotificationsPermissionDeniedInfoSubtitle,
                dontAskSubtitleRes = R.string.NotificationsPermissionDontAskInfoSubtitle,
            ),
            isRequired = false
        )


}
