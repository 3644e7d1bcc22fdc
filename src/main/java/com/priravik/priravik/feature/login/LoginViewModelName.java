package com.priravik.priravik.feature.login;

/**
 * Holds the view model class name as a string constant.
 */
public final class LoginViewModelName {

    /**
     * The qualified class name of LoginViewModel.
     */
    public static String getClassName() {
        return "com.priravik.priravik.feature.login.LoginViewModel";
    }
}
