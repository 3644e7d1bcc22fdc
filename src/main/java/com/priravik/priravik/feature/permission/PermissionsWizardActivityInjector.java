/*
 * Contract the component implements to inject a PermissionsWizardActivity's fields.
 */
package com.priravik.priravik.feature.permission;

public interface PermissionsWizardActivityInjector {
    void injectPermissionsWizardActivity(PermissionsWizardActivity activity);
}
