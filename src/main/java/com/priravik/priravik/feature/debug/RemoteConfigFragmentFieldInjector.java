/*
 * Stores the given RemoteConfigManager in the remoteConfigManager field of a
 * DebugSettingsBottomSheet, replacing any earlier value.
 */
package com.priravik.priravik.feature.debug;

import com.priravik.tools.remoteconfig.RemoteConfigManager;

public final class RemoteConfigFragmentFieldInjector {
  public static void setRemoteConfigManager(DebugSettingsBottomSheet instance,
      RemoteConfigManager remoteConfigManager) {
    instance.remoteConfigManager = remoteConfigManager;
  }
}
