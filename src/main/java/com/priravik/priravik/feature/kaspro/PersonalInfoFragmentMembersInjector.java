/*
 * Static hook a component calls with a KasproAnalytics instance to store it on a personal-info
 * fragment.
 */
package com.priravik.priravik.feature.kaspro;

import app.analytics3.KasproAnalytics;

/**
 * Assigns the analytics field only.
 */
public final class PersonalInfoFragmentMembersInjector {
  public static void injectAnalytics(CreateKasproPersonalInfoFragment instance,
      KasproAnalytics analytics) {
    instance.analytics = analytics;
  }
}
