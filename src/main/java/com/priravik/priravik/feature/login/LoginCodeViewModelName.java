package com.priravik.priravik.feature.login;

/**
 * Holds the code view model class name as a string constant.
 */
public final class LoginCodeViewModelName {

    /**
     * The qualified class name of LoginCodeViewModel.
     */
    public static String getClassName() {
        return "com.priravik.priravik.feature.login.LoginCodeViewModel";
    }
}
