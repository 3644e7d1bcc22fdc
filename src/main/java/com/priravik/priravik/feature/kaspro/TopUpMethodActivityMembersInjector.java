package com.priravik.priravik.feature.kaspro;

import app.analytics3.KasproAnalytics;

/**
 * Sets only the analytics field on the activity, whatever the method name suggests.
 */
public final class TopUpMethodActivityMembersInjector {
  public static void injectViewModelFactory(KasproWalletTopUpMethodActivity instance,
      KasproAnalytics analytics) {
    instance.analytics = analytics;
  }
}
