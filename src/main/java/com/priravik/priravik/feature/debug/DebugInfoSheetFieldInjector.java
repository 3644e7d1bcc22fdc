/*
 * Static setters that each put one dependency (user session store, debug manager or push token use
 * case) into the same-named field of a DebugInfoSheet, replacing any earlier value.
 */
package com.priravik.priravik.feature.debug;

import app.data.UserSessionStore;

import app.usecase.push.GetPushTokenUseCase;

import debug.DebugManager;

public final class DebugInfoSheetFieldInjector {
  public static void setUserSessionStore(DebugInfoSheet instance,
      UserSessionStore userSessionStore) {
    instance.userSessionStore = userSessionStore;
  }

  public static void setDebugManager(DebugInfoSheet instance, DebugManager debugManager) {
    instance.debugManager = debugManager;
  }

  public static void setPushTokenUseCase(DebugInfoSheet instance, GetPushTokenUseCase pushTokenUseCase) {
    instance.pushTokenUseCase = pushTokenUseCase;
  }
}
