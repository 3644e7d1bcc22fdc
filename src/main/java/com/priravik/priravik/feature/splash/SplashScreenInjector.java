/*
 * HiltSplashScreen casts its component to this type in order to inject itself.
 */
package com.priravik.priravik.feature.splash;

public interface SplashScreenInjector {

    void injectSplashScreen(SplashScreen injectionTarget);
}
