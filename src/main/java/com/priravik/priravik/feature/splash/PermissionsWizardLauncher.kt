/*
 * Opens the permissions wizard for the permissions the screen still needs, through the screen's
 * activity-result launcher.
 */
package com.priravik.priravik.feature.splash

import com.priravik.priravik.feature.permission.PermissionsWizardActivity

internal class PermissionsWizardLauncher constructor(private val screen: SplashScreen) : (() -> (Unit)) {

    override fun invoke() {
        // The list is read at call time, so it reflects the screen's current state.
        val intent = PermissionsWizardActivity.createIntent(screen, screen.permissionsToRequest)
        screen.settingsLauncher.launch(intent)
    }
}
