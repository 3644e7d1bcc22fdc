/*
 * Static hook that stores a supplied KasproAnalytics instance directly into a confirm-code
 * fragment's field.
 */
package com.priravik.priravik.feature.kaspro;

import app.analytics3.KasproAnalytics;

/**
 * Sets the analytics field.
 */
public final class ConfirmCodeFragmentMembersInjector {
  public static void injectAnalytics(CreateKasproConfirmCodeFragment instance,
      KasproAnalytics analytics) {
    instance.analytics = analytics;
  }
}
