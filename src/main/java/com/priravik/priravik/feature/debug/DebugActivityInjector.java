/*
 * Declares the one method a component uses to inject a DebugActivity.
 */
package com.priravik.priravik.feature.debug;

public interface DebugActivityInjector {
  void injectDebugActivity(DebugActivity activity);
}
