/*
 * Supplies a new PermissionFactory on every call, as a function object.
 */
package com.priravik.priravik.feature.splash

import com.priravik.priravik.feature.permission.PermissionFactory

internal object PermissionsWizardFactory : (() -> PermissionFactory) {

    override fun invoke() = PermissionFactory()
}
