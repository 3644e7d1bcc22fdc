/*
 * Splash screen view declaring nothing beyond what ServiceHost provides.
 */
package com.priravik.priravik.feature.splash

import com.priravik.priravik.feature.core.ServiceHost

interface SplashView : ServiceHost
