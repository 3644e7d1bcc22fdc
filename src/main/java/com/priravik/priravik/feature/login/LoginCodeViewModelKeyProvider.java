/*
 * Returns the fixed qualified name from LoginCodeViewModelName and throws if that value is null.
 */
package com.priravik.priravik.feature.login;

import dagger.internal.Preconditions;


public final class LoginCodeViewModelKeyProvider {

    public static String getKey() {
        String className = LoginCodeViewModelName.getClassName();
        return Preconditions.checkNotNullFromProvides(className);
    }
}
