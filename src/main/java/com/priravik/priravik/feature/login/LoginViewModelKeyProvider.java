/*
 * Returns the fixed qualified name from LoginViewModelName and throws if that value is null.
 */
package com.priravik.priravik.feature.login;

import dagger.internal.Preconditions;


public final class LoginViewModelKeyProvider {

    public static String getKey() {
        String className = LoginViewModelName.getClassName();
        return Preconditions.checkNotNullFromProvides(className);
    }
}
