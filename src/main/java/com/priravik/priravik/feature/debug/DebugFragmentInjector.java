/*
 * Declares the one method a component uses to inject a VoIpSheet.
 */
package com.priravik.priravik.feature.debug;

public interface DebugFragmentInjector {
  void injectDebugFragment(VoIpSheet fragment);
}
