/*
 * Declares the one method a component uses to inject a DebugInfoSheet.
 */
package com.priravik.priravik.feature.debug;

public interface DebugInfoSheetInjector {
  void injectDebugInfoSheet(DebugInfoSheet fragment);
}
