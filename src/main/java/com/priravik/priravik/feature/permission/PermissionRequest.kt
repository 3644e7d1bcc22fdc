package com.priravik.priravik.feature.permission

import android.content.Context
import timber.log.Timber

/**
 * The record of one system permission prompt the wizard starts (PermissionsWizardActivity sends
 * it alongside the request, without waiting for the result): which permission and the attempt
 * number. The grant itself is counted by the wizard when the result comes back, so sending this
 * only logs the request.
 */
class PermissionRequest(
    private val context: Context,
    private val attempt: Int,
    private val permissionName: String,
) {
    fun send() {
        Timber.tag("Permissions").i("request %s (attempt %d) from %s", permissionName, attempt, context.javaClass.simpleName)
    }
}
