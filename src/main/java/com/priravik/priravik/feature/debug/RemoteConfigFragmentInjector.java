/*
 * Declares the one method a component uses to inject a DebugSettingsBottomSheet.
 */
package com.priravik.priravik.feature.debug;

public interface RemoteConfigFragmentInjector {
  void injectRemoteConfigFragment(DebugSettingsBottomSheet fragment);
}
