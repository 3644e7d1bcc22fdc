/*
 * Returns the fully qualified view model class name as a constant key.
 */
package com.priravik.priravik.feature.identity;

public final class IdentityViewModelKey {
    public static String get() {
        return "com.priravik.priravik.feature.identity.IdentityViewModel";
    }
}
