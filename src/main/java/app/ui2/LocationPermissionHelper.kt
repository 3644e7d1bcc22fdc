/*
 * Tells whether a runtime permission looks permanently denied, judged only by whether a rationale
 * is offered.
 */
package app.ui2

import android.Manifest
import android.app.Activity
import androidx.core.app.ActivityCompat

private val locationPermissions = arrayOf(
    Manifest.permission.ACCESS_COARSE_LOCATION,
    Manifest.permission.ACCESS_FINE_LOCATION
)

/**
 * Gives false for a null activity or any thrown error, and true whenever no rationale should be
 * shown.
 */
fun Activity?.isPermanentlyDenied(permission: String): Boolean =
    runCatching {
        this != null && !ActivityCompat.shouldShowRequestPermissionRationale(
            this, permission
        )
    }.getOrDefault(false)
