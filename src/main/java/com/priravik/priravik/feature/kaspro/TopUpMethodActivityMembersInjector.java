package com.priravik.priravik.feature.kaspro;

import app.analytics3.KasproAnalytics;

/**
 * Sets only the analytics field on the activity.
 */
public final class TopUpMethodActivityMembersInjector {
  public static void injectAnalytics(KasproWalletTopUpMethodActivity instance,
      KasproAnalytics analytics) {
    instance.analytics = analytics;
  }
}
