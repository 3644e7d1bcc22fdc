package com.priravik.priravik.feature.kaspro;

import app.analytics3.KasproAnalytics;

/**
 * Assigns the analytics field only; no view model factory is involved.
 */
public final class PersonalInfoFragmentMembersInjector {
  public static void injectViewModelFactory(CreateKasproPersonalInfoFragment instance,
      KasproAnalytics analytics) {
    instance.analytics = analytics;
  }
}
