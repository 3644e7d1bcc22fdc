/*
 * Stores the given VoIpInteractor in the voIpInteractor field of a VoIpSheet.
 */
package com.priravik.priravik.feature.debug;

import com.priravik.priravik.feature.voip.VoIpInteractor;

public final class DebugFragmentFieldInjector {
  public static void setVoipService(VoIpSheet instance, VoIpInteractor voipService) {
    instance.voIpInteractor = voipService;
  }
}
