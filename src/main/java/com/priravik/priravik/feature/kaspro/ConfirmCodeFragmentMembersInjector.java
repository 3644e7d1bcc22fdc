package com.priravik.priravik.feature.kaspro;

import app.analytics3.KasproAnalytics;

/**
 * Sets the analytics field; despite the method name, no factory is set.
 */
public final class ConfirmCodeFragmentMembersInjector {
  public static void injectViewModelFactory(CreateKasproConfirmCodeFragment instance,
      KasproAnalytics analytics) {
    instance.analytics = analytics;
  }
}
