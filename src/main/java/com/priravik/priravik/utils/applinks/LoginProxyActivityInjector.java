package com.priravik.priravik.utils.applinks;

/**
 * Declares the injection method that LoginProxyActivityBase calls on its generated component.
 */
public interface LoginProxyActivityInjector {
    void inject(LoginProxyActivity activity);
}
