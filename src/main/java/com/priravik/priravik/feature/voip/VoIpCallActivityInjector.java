/*
 * Declares the injection method that VoIpCallActivityBase calls on its generated component.
 */
package com.priravik.priravik.feature.voip;

public interface VoIpCallActivityInjector {
    void inject(VoIpCallActivity activity);
}
